/*
 * Fills an RSyntaxTextArea with the text of a value when run. The loader is created with the
 * editor and the content and does all its work in run. Strings go in unchanged. CLOBs are read by
 * substring, or through their ASCII stream when the driver reports a negative length. BLOBs are
 * decoded with the platform charset, and any other object uses toString. run does nothing if
 * either reference is null, and every throwable is reported through ErrorReporter.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.ErrorReporter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Clob;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

class XmlTextLoader 
	implements Runnable
{
	private RSyntaxTextArea editor = null;
	private Object content = null;
	
	public XmlTextLoader(RSyntaxTextArea editorPane,
	                       Object newContent)
	{
		editor = editorPane;
		content = newContent;
	}	
	
	public void run() 
	{
		if(editor == null)
			return;
			
		if(content != null) 
			loadContent();
	}	
	
	private void loadContent() 
	{
		try 
		{
			if(content instanceof String) 
			{
				String textValue = (String) content;
				editor.setText(textValue);
			}
			else if(content instanceof Clob) 
			{
				Clob clob = (Clob) content;
				long clobLen = clob.length();
				String textValue = null;
				// getSubString takes a 1-based start and an int count, so an oversized CLOB keeps
				// only its first Integer.MAX_VALUE - 1 characters.
				if(clobLen > Integer.MAX_VALUE) 
					textValue = clob.getSubString(1,Integer.MAX_VALUE - 1);
				else if(clobLen < 0)
				{
					// the driver does not know the length of the CLOB
					ByteArrayOutputStream clobBuffer = new ByteArrayOutputStream(1);
					InputStream clobValue = clob.getAsciiStream();
						
					ControlUtils.copyStream(clobValue,clobBuffer);
					textValue = clobBuffer.toString(); 
					clobValue.close();
					clobBuffer.reset();
					clobBuffer.close();
				}
				else 
					textValue = clob.getSubString(1,(int) clobLen);
					
				editor.setText(textValue);
			}
			else if(content instanceof Blob) 
			{
				Blob blobValue = (Blob) content;
				String textValue = null;
				long blobLen = blobValue.length();
				// An oversized BLOB is likewise limited to its first Integer.MAX_VALUE - 1 bytes,
				// counted from position 1.
				if(blobLen > Integer.MAX_VALUE) 
					textValue = new String(blobValue.getBytes(1,Integer.MAX_VALUE - 1));
				else if(blobLen < 0) 
				{
					// The driver does not know the length of the blob
					ByteArrayOutputStream blobBuffer = new  ByteArrayOutputStream(1);
					InputStream blobStream = blobValue.getBinaryStream();
						
					ControlUtils.copyStream(blobStream,blobBuffer);
					// The collected bytes are decoded with the platform default charset, as in the
					// branches where the length is known.
					textValue = new String(blobBuffer.toByteArray()); 
					blobStream.close();
					blobBuffer.reset();
					blobBuffer.close();
				}
				else 
					textValue = new String(blobValue.getBytes(1,(int) blobLen)); 
					
				editor.setText(textValue);
			}
			else
				editor.setText(content.toString());
		}	
		catch(Throwable e) 
		{
				ErrorReporter.reportThrowable(e);
		}
	}	
}
