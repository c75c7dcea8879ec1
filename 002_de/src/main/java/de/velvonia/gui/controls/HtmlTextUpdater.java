/*
 * Runnable that puts a value's text into a JEditorPane. Strings are set directly, CLOBs and BLOBs
 * are read out into a String, and anything else goes through toString. Any failure, including SQL
 * errors while reading, is passed to ErrorReporter rather than thrown from run.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.ErrorReporter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Clob;

import javax.swing.JEditorPane;

class HtmlTextUpdater implements Runnable {

	private JEditorPane	editorPane = null;
	private Object content = null;

	public HtmlTextUpdater(JEditorPane editorPane, Object data) {
		this.editorPane = editorPane;
		this.content = data; 
	}

	public void run() {
		// A null pane makes the run do nothing; null content leaves the pane's current text in
		// place.
		if (editorPane == null) {
			return;
		
		} else
		if (content != null) {
			applyContent();
		}
	}

	private void applyContent() {
		try {
			if (content instanceof String) {
				String strValue = (String)content;
				editorPane.setText(strValue);
				
			} else if (content instanceof Clob) {
				Clob clob = (Clob)content;
				String textData = null;
				long length = clob.length();
				
				if (length > Integer.MAX_VALUE) {
					textData = clob.getSubString(0, Integer.MAX_VALUE-1);
					
				} else if (length < 0) {
					ByteArrayOutputStream bos = new ByteArrayOutputStream(1);
					InputStream is = clob.getAsciiStream();
					ControlUtils.copyStream(is, bos);
					textData = bos.toString();
					is.close();
					bos.reset();
					bos.close();
					
				} else {
					// JDBC positions start at 1, so this reads the whole value from its first
					// character.
					textData = clob.getSubString(1, (int)length);
				}
				
				editorPane.setText(textData);
				
			} else if (content instanceof Blob) {
				Blob blob = (Blob)content;
				String textData = null;
				long length = blob.length();
				
				if (length > Integer.MAX_VALUE) {
					textData = new String(blob.getBytes(0, Integer.MAX_VALUE-1));
					
				} else if (length < 0) {
					ByteArrayOutputStream bos = new ByteArrayOutputStream(1);
					InputStream is = blob.getBinaryStream();
					ControlUtils.copyStream(is, bos);
					// As in the CLOB stream path, bytes are decoded with the platform default
					// charset.
					textData = new String(bos.toByteArray());
					is.close();
					bos.reset();
					bos.close();
					
				} else {
					textData = new String(blob.getBytes(1, (int)length));
				}
				
				editorPane.setText(textData);
				

			} else {
				editorPane.setText(this.content.toString());
			}
			
		} catch (Throwable t) {
			ErrorReporter.reportThrowable(t);
		}
		
	}

}
