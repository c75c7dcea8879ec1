/*
 * Refresh-button listener that reloads the class table through ClassesView.reloadTable on each
 * click.
 */
package de.velvonia.gui.classes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {

	final ClassesView owner;

	RefreshListener(ClassesView owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.reloadTable();
	}
}
