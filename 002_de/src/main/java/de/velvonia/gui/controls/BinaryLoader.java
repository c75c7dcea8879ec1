/*
 * Hands content to a DumpDataSource as an input stream on whatever thread calls run. Byte arrays
 * are streamed as they are, while strings and any other object are streamed as text, the latter
 * through toString.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.ErrorReporter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringBufferInputStream;

class BinaryLoader 
	implements Runnable
{
	private DumpDataSource viewer = null;
	private Object content = null;

	public BinaryLoader(DumpDataSource aViewer,
	                    Object value)
	{
		viewer = aViewer;
		content = value;
	}

	/**
	 * Null content makes the task a no-op. Any failure while loading is passed to ErrorReporter
	 * instead of leaving run.
	 */
	public void run() 
	{
		if(content != null) 
			loadContent();
	}
	
	private void loadContent() 
	{
		try 
		{
			if(content instanceof byte[]) 
			{
				InputStream byteValue =
				new ByteArrayInputStream((byte[])content);
				viewer.load(byteValue);
			}
			else if(content instanceof String) 
			{
				viewer.load(new StringBufferInputStream((String) content));
			}
			else
				viewer.load(new StringBufferInputStream(content.toString()));
		}	
		catch(Throwable e) 
		{
			ErrorReporter.reportThrowable(e);
		}
	}

}
