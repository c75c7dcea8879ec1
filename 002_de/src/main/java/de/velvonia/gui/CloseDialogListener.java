/*
 * Hides the given dialog when its button fires, without disposing it; the owning
 * MappedTablesDialog is stored alongside it.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class CloseDialogListener implements ActionListener {
	final JDialog dialog;

	final MappedTablesDialog owner;

	CloseDialogListener(MappedTablesDialog owner, JDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.dialog.setVisible(false);
	}
}
