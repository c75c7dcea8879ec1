package de.velvonia.gui.controls;

import java.sql.Blob;
import java.sql.Clob;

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
			value = new String((byte[])value);
		}
		if (value != null && (value instanceof String || value instanceof Clob || value instanceof Blob)) {
			return new ImageLabelUpdater(label, value);
		} else {
			throw new IllegalArgumentException();
		}
	}

}
