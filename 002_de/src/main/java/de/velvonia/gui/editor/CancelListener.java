/*
 * Cancel button handler: hides the variable dialog without touching its cancelled flag, so the
 * blocked showDialog resumes and throws.
 */
package de.velvonia.gui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {

	final VariableDialog dialog;

	CancelListener(VariableDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.dialog.setVisible(false);
	}
}
