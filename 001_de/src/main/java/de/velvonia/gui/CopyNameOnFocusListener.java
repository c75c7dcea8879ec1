package de.velvonia.gui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Takes the database server as the connection name when the server field is left and no name was given yet.
 */
class CopyNameOnFocusListener extends FocusAdapter {
	final ServerEditDialog owner;
	CopyNameOnFocusListener(ServerEditDialog owner) {
		this.owner = owner;
	}

	@Override
	public void focusLost(FocusEvent e) {
		if (owner.jdbcPanel.nameField.getText().trim().length() == 0) {
			owner.jdbcPanel.nameField.setText(owner.jdbcPanel.serverField.getText());
		}
	}
}
