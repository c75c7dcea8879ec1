package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the connection dialog from the JDBC panel's cancel button; the dialog's owner applies the form values only when
 * {@link ServerEditDialog#cancelled} is false.
 */
class CancelDialogListener implements ActionListener {
	final ServerEditDialog owner;
	CancelDialogListener(ServerEditDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.setVisible(false);
		// Marks the dialog as cancelled, so the owner leaves the form values unapplied.
		owner.cancelled = true;
	}
}
