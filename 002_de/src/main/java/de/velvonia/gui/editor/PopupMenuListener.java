/*
 * Shows the console's configuration menu right below the options button, placed in toolbar
 * coordinates as the button's location shifted down by its height; detach drops the console
 * reference.
 */
package de.velvonia.gui.editor;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PopupMenuListener implements ActionListener {

	private SqlConsolePanel owner;

	public PopupMenuListener(SqlConsolePanel owner) {
		this.owner = owner;

	}

	/**
	 * see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Point loc = owner.optionsButton.getLocation();
		owner.configMenu.show(owner.toolBar, (int) loc.getX(), (int) loc.getY() + owner.optionsButton.getHeight());

	}

	public void detach() {
		owner = null;
	}

}
