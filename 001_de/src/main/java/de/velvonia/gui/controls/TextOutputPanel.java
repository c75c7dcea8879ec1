/*
 * Preview panel whose loaders all target one HexEditor. Null content becomes an empty string, so
 * the loader still performs a load.
 */
package de.velvonia.gui.controls;

import javax.swing.JComponent;

final class TextOutputPanel extends PreviewBase {
	private HexEditor textPane = new HexEditor();

	public Runnable createLoader(Object content) {
		if (content == null)
			return new TextLoader(textPane, "");
		return new TextLoader(textPane, content);
	}

	public JComponent getComponent() {
		return textPane;
	}

	public void clear() {
	}

}
