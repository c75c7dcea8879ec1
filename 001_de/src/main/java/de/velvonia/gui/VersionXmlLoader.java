/*
 * Runs on the executor to download and parse the update XML, and hands the result back through
 * slot 0 of the two arrays it shares with its caller, which reads them once the future has
 * finished.
 */
package de.velvonia.gui;

import java.io.IOException;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

final class VersionXmlLoader implements Runnable
{
	final Document[] documents;
	final Exception[] errors;
	
	VersionXmlLoader(final Document[] documents,final Exception[] errors)
	{
		this.documents = documents;
		this.errors = errors;
	}
	
	@Override
	public void run()
	{
		try
		{
			// The updates.url setting overrides the built-in address; a malformed URL is an
			// IOException and ends up in errors[0].
			final URL url = new URL(MainController.getInstance().getSettings().getProperty("updates.url", "http://www.product-updates.example/version.xml")); //$NON-NLS-1$
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setExpandEntityReferences(false);
			final DocumentBuilder builder = factory.newDocumentBuilder();
			documents[0] = builder.parse(url.openStream());			
		}
		catch(IOException e)
		{
			// Only I/O failures are passed back; documents[0] stays null whenever any exception
			// occurs.
			errors[0] = e;
		}
		catch(Exception e)
		{
			// parser errors are ignored, no document is delivered
		}
	}

}
