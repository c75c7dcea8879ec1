/*
 * OK button handler: clears the dialog's cancelled flag before hiding it, so the resumed modal
 * showDialog caches the values instead of throwing.
 */
package de.velvonia.gui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener {

	final VariableDialog dialog;

	ConfirmListener(VariableDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		dialog.cancelled = false;
		dialog.dialog.setVisible(false);
	}
}
