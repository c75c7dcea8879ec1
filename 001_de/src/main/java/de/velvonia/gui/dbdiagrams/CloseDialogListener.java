/*
 * Listener that hides the add-table dialog when its Close button is pressed.
 */
package de.velvonia.gui.dbdiagrams;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class CloseDialogListener implements ActionListener {
	
	final JDialog dialog;
	final DbDiagramNode node;	
	
	CloseDialogListener(DbDiagramNode node, JDialog dialog) {
		this.node = node;
		this.dialog = dialog;		
	}
	
	/**
	 * The dialog is only hidden, not disposed.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// close and hide table add dialog
		dialog.setVisible(false);		
	}

}
