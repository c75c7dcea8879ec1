/*
 * Shows image data in a JLabel. createUpdater wraps a raw byte array in a SerialBlob and accepts
 * only String, Clob or Blob values, throwing IllegalArgumentException for null or any other type.
 * The returned Runnable does the actual decoding.
 */
package de.velvonia.gui.controls;

import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;

import javax.sql.rowset.serial.SerialBlob;

import javax.swing.JComponent;
import javax.swing.JLabel;

final class LabelContentView extends ContentView {
	
	private JLabel	label;
	
	
	public LabelContentView() {
		label = new JLabel();
	}


	public JComponent getComponent() {
		return label;
	}


	public Runnable createUpdater(Object value) {
		if (value instanceof byte[]) {
			try {
				value = new SerialBlob((byte[])value);
			} catch (SQLException e) {
				throw new IllegalArgumentException(e);
			}
		}
		if (value != null && (value instanceof String || value instanceof Clob || value instanceof Blob)) {
			return new ImageLabelUpdater(label, value);
		} else {
			throw new IllegalArgumentException();
		}
	}

}
