/*
 * Listener that forwards any action event to the owning TableToolsHandler's fetchData call and
 * ignores the event itself.
 */
package de.velvonia.gui.dbtools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseAction2 implements ActionListener {

	final TableToolsHandler owner;

	CloseAction2(final TableToolsHandler owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent arg0) {
		owner.fetchData();

	}

}
