/*
 * Hides the edit dialog and sets its cancelled flag to false; ServerEditDialog attaches it to the
 * Caché panel's OK button.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {

	final ServerEditDialog owner;

	CancelListener(ServerEditDialog owner) { 
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		owner.setVisible(false);
		owner.cancelled = false;
	}

}
