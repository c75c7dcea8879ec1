package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the connection dialog from the Cach&eacute; panel's cancel button; the dialog's owner applies the form values only when
 * {@link ServerEditDialog#cancelled} is false.
 */
class ApproveDialogListener implements ActionListener {
	final ServerEditDialog owner;
	ApproveDialogListener(ServerEditDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.setVisible(false);
		// Marks the dialog as cancelled even though this is the approve listener, so the owner
		// drops the form values.
		owner.cancelled = true;
	}
}
