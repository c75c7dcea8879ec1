/*
 * Shows image content on a JLabel through ImageLoadTask and copies the shown image back out to the
 * system clipboard.
 */
package de.velvonia.gui.controls;

import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.sql.Blob;
import java.sql.Clob;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JLabel;

import de.velvonia.gui.dbdiagrams.diagram.ImageTransferable;

final class ImagePreview extends PreviewBase {

	private JLabel label = new JLabel();
	
	public JComponent getComponent() {
		return this.label;
	}

	/**
	 * Null becomes an empty-string task. Only byte arrays, Clob, Blob and File are accepted
	 * otherwise, so any other type, Strings included, gets null and no loader.
	 */
	public Runnable createLoader(Object content) {
		if (content == null) {
			return new ImageLoadTask(this.label, "");
		} else if (!((content instanceof byte[]) || (content instanceof Clob) || 
				(content instanceof Blob) || (content instanceof File))) {
			return null;
		} else {
			return new ImageLoadTask(this.label, content);
		}
	}

	public void copyContent() {
		try {
			// Decodes the bytes ImageLoadTask stored under RAW_IMAGE and puts the image on the
			// system clipboard wrapped in ImageTransferable, with no clipboard owner.
			byte[] rawImage = (byte[])label.getClientProperty("RAW_IMAGE");
			BufferedImage image = 
				ImageIO.read(new ByteArrayInputStream((byte[])rawImage));
			ImageTransferable transferable = new ImageTransferable(image);
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(transferable, null);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
