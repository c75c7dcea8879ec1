/*
 * Turns one content object (String, byte array, Blob, Clob or File) into raw bytes and an
 * ImageIcon, then shows the icon centered on a JLabel sized to the image. The raw bytes are stored
 * on the label under the client property RAW_IMAGE, which ImagePreview.copyContent later decodes
 * for the clipboard. Errors go to ErrorReporter, and the finally block drops both references, so
 * each task instance does its work at most once.
 */
package de.velvonia.gui.controls;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Clob;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import de.velvonia.gui.ErrorReporter;

class ImageLoadTask implements Runnable {
	private JLabel label = null;
	private Object content = null;
	public ImageLoadTask(JLabel label, Object content) {
		this.label = label;
		this.content = content;
	}
	
	/**
	 * A second call finds content null and returns at once, because the finally block below clears
	 * it after the first run.
	 */
	public void run() {
		byte[] imageData = null;
		if (this.content == null) {
			return;
		}
		try {
			ImageIcon image = null;
			if (this.content instanceof String) {
				String s = (String)this.content;
				// String.getBytes uses the platform default charset, and ImageIcon decodes the
				// resulting bytes through the AWT toolkit; the description reports the string
				// length in characters.
				imageData = s.getBytes();
				image = new ImageIcon(imageData);
				image.setDescription("TEXT (" 
						+ image.getIconWidth() + "x" + image.getIconHeight() 
						+ ") SIZE: " + s.length());
				
			} else if (this.content instanceof byte[]) {
				byte[] data = (byte[])this.content;
				imageData = data;
				// ImageIO.read returns null when no installed reader recognizes the data, and in
				// that case no icon is built in this branch.
				BufferedImage buffyImage = ImageIO.read(new ByteArrayInputStream(data));
				if (buffyImage != null) {
					image = new ImageIcon(buffyImage);
					image.setDescription("TEXT (" 
							+ image.getIconWidth() + "x" + image.getIconHeight() 
							+ ") SIZE: " + data.length);
				}
				
			} else if (this.content instanceof Blob) {
				Blob  blb = (Blob)this.content;
				long  len = blb.length();
				
				// Same three-way length split as the text tasks: a capped read above the int
				// range, a full stream copy for a negative length, otherwise getBytes from
				// position 1 for the whole value.
				if (len > Integer.MAX_VALUE) {
	                imageData = blb.getBytes(0, Integer.MAX_VALUE - 1);
	            } else if (len < 0) {
	                ByteArrayOutputStream out = new ByteArrayOutputStream(1);
					InputStream in = blb.getBinaryStream();
					StreamCopier.copy(in, out);
					imageData = out.toByteArray();
					in.close();
					out.reset();
					out.close();
	            } else {
	            	imageData = blb.getBytes(1, (int) len);
	            }
				
	            image = new ImageIcon(imageData);
							
				// The SIZE shown is the length the Blob reports, not the count of bytes read.
				image.setDescription("BLOB ("
						+ image.getIconWidth() + "x" + image.getIconHeight() 
						+ ") SIZE: " + len);
				
			} else if (this.content instanceof Clob) {
				
				Clob  cls = (Clob)this.content;
				long  len = cls.length();
				
				if (len > Integer.MAX_VALUE) {
	            	imageData = cls.getSubString(0, 
	            			Integer.MAX_VALUE - 1).getBytes();
	            } else if (len < 0) {
	                ByteArrayOutputStream out = new ByteArrayOutputStream(1);
	                InputStream in = cls.getAsciiStream();
	                StreamCopier.copy(in, out);
	                imageData = out.toByteArray();
	                in.close();
	                out.reset();
	                out.close();
	            } else {
	                imageData = cls.getSubString(1, 
	                		(int) len).getBytes();
	            }
	            image = new ImageIcon(imageData);
	            
				image.setDescription("CLOB ("
						+ image.getIconWidth() + "x" + image.getIconHeight() 
						+ ") SIZE: " + len);
				
			} else if (this.content instanceof File) {
				File file = (File)this.content;
				imageData = workbench.util.G.a(new BufferedInputStream(
						new FileInputStream(file)));
				image = new ImageIcon(imageData);
				image.setDescription("TmpFile ("
						+ image.getIconWidth() + "x" + image.getIconHeight() 
						+ ") SIZE: " + file.length());
			}
			this.label.setIcon(image);
			// Keeps the bytes the icon was built from so copyContent can decode them again with
			// ImageIO.
			this.label.putClientProperty("RAW_IMAGE", imageData);
			this.label.setText(null);
			this.label.setToolTipText(image.getDescription());
			this.label.setHorizontalAlignment(JLabel.CENTER);
			// Preferred size equals the icon's pixel size so layout gives the label room for the
			// whole image.
			this.label.setPreferredSize(new Dimension(
					image.getIconWidth(), image.getIconHeight()));
		} catch (Throwable ex) {
			ErrorReporter.report(ex);
		} finally {
			this.label = null;
			this.content = null;
		}
	}
}
