/*
 * Runnable that decodes a String, BLOB or CLOB into an ImageIcon and installs it on a JLabel as a
 * centered icon without text, sized to the image. The raw bytes are kept in the label's RAW_IMAGE
 * client property. A description such as BLOB (640x480) SIZE: 20480 becomes the tooltip. Errors go
 * to ErrorReporter, and both references are cleared in finally, so each instance does its work
 * once.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.ErrorReporter;

import java.awt.Dimension;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Clob;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

class ImageLabelUpdater implements Runnable {
	
	private JLabel	label = null;
	private Object content = null;

	public ImageLabelUpdater(JLabel label, Object data) {
		this.label = label;
		this.content = data;
	}

	
	public void run() {
		byte[] blobData = null;
		
		// Null content, including a second run after the fields were cleared, does nothing.
		if (content == null) {
			return;
			
		} else {
			try {
				ImageIcon image = null;
				
				if (content instanceof String) {
					String strData = (String)content;
					// String content becomes bytes in the platform default charset before being
					// decoded as an image.
					blobData = strData.getBytes();
					image = new ImageIcon(blobData);
					StringBuffer sb = new StringBuffer(256);
					sb.append("TEXT (").append(image.getIconWidth()).append("x")
					.append(image.getIconHeight()).append(") SIZE: ").append(strData.length());
					image.setDescription(sb.toString());
					
				} else if (content instanceof Blob) {
					Blob blobObject = (Blob)content;
					long length = blobObject.length();
					
					if (length > Integer.MAX_VALUE) {
						blobData = blobObject.getBytes(0, Integer.MAX_VALUE - 1);
						
					} else if (length < 0) {
						ByteArrayOutputStream bos = new ByteArrayOutputStream(1);
						InputStream is = blobObject.getBinaryStream();
						ControlUtils.copyStream(is, bos);
						blobData = bos.toByteArray();
						is.close();
						bos.reset();
						bos.close();
						
					} else {
						blobData = blobObject.getBytes(1, (int)length);
					}
					
					image = new ImageIcon(blobData);
					// SIZE is the length the BLOB reported, not the decoded image size.
					image.setDescription("BLOB (" + image.getIconWidth() + "x" +  image.getIconHeight() + ") SIZE: " + length);

				} else if (content instanceof Clob) {
					Clob clob = (Clob)content;
					long length = clob.length();
					String textData = null;
					
					if (length > Integer.MAX_VALUE) {
						textData = clob.getSubString(0, Integer.MAX_VALUE-1);
						blobData = textData.getBytes();
						
					} else if (length < 0) {
						ByteArrayOutputStream bos = new ByteArrayOutputStream(1);
						InputStream is = clob.getAsciiStream();
						ControlUtils.copyStream(is, bos);
						blobData = bos.toByteArray();
						is.close();
						bos.reset();
						bos.close();
						
					} else {
						textData = clob.getSubString(1, (int)length);
						blobData = textData.getBytes();
					}
					
					image = new ImageIcon(blobData);
					image.setDescription("CLOB (" + image.getIconWidth() + "x" +  image.getIconHeight() + ") SIZE: " + length);
				}
				
				label.setIcon(image);
				label.putClientProperty("RAW_IMAGE", blobData);
				label.setText(null);
				label.setToolTipText(image.getDescription());
				label.setHorizontalAlignment(SwingConstants.CENTER);
			    label.setPreferredSize(new Dimension(image.getIconWidth(), image.getIconHeight()));
				
			} catch (Throwable t) {
				ErrorReporter.reportThrowable(t);
			} finally {
				// Dropping both references releases the label and data, and makes any later run
				// return at once.
				label = null;
				content = null;
			}
		}
		
		
	}

}
