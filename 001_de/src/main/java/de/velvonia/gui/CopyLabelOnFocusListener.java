package de.velvonia.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Takes the server address as the connection name when the address field is left and no name was given yet.
 */
class CopyLabelOnFocusListener extends FocusAdapter {
	final ServerEditDialog owner;
	CopyLabelOnFocusListener(ServerEditDialog owner) {
		this.owner = owner;
	}

	@Override
	public void focusLost(FocusEvent e) {
		if (owner.cachePanel.serverNameField.getText().trim().length() == 0) {
			owner.cachePanel.serverNameField.setText(owner.cachePanel.ipAddressField.getText());
		}
	}
}
