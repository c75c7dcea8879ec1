/*
 * Puts one content object into a CodeEditor as text when run. Strings go in directly, Clob and
 * Blob are read through JDBC, and other objects go through toString. Any failure goes to
 * ErrorReporter.
 */
package de.velvonia.gui.controls;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Clob;

import de.velvonia.gui.ErrorReporter;

class PlainTextUpdateTask implements Runnable {
	private CodeEditor editor = null;
	private Object content = null;
	
	PlainTextUpdateTask(CodeEditor editor, Object content) {
		this.editor = editor;
		this.content = content;
	}
	
	/**
	 * Skips the update when the editor or the content is null.
	 */
	public void run() {
		if (this.editor == null) {
			return;
		} else if (this.content != null) {
			updateEditor();
		}
		return;
	}
	
	private void updateEditor() {
		try {
			if (this.content instanceof String) {
				String s = (String)this.content;
				this.editor.setText(s);
			} else if (this.content instanceof Clob) {
				Clob  cls = (Clob)this.content;
				// Three cases on the long length: above the int range the read is capped at
				// Integer.MAX_VALUE - 1 characters, a negative length means the ASCII stream is
				// copied in full, otherwise getSubString(1, len) returns the whole value.
				long  len = cls.length();
				String s;
	            if (len > Integer.MAX_VALUE) {
	            	s = cls.getSubString(0, Integer.MAX_VALUE - 1);
	            } else if (len < 0) {
	                ByteArrayOutputStream out = new ByteArrayOutputStream(1);
	                InputStream in = cls.getAsciiStream();
	                StreamCopier.copy(in, out);
	                // The buffered bytes are decoded with the platform default charset.
	                s = out.toString();
	                in.close();
	                out.reset();
	                out.close();
	            } else {
	                s = cls.getSubString(1, (int) len);
	            }
	            this.editor.setText(s);
			} else if (this.content instanceof Blob) {
				Blob  blb = (Blob)this.content;
				long  len = blb.length();
				String s;
				if (len > Integer.MAX_VALUE) {
	                s = new String(blb.getBytes(0, Integer.MAX_VALUE - 1));
	            } else if (len < 0) {
	            	
	                ByteArrayOutputStream out = new ByteArrayOutputStream(1);
					InputStream in = blb.getBinaryStream();
					StreamCopier.copy(in, out);
					s = new String(out.toByteArray());
					in.close();
					out.reset();
					out.close();
	            } else {
	            	
	                // For a 10-byte Blob this is getBytes(1, 10), all bytes, decoded with the
	                // platform default charset.
	                s = new String(blb.getBytes(1, (int) len));
	            }
	            this.editor.setText(s);
			} else {
				this.editor.setText(this.content.toString());
			}
		} catch (Throwable ex) {
			ErrorReporter.report(ex);
		}
	}
}
