/*
 * On a new JDBC driver choice in the edit dialog, fills the URL area with that driver's sample
 * URL. For jdbc.sqlsrv only, it enables the authentication combo and disables user and password;
 * other drivers get the reverse.
 */
package de.velvonia.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class DriverSelectionListener implements ItemListener {

	final ServerEditDialog owner;

	DriverSelectionListener(ServerEditDialog owner) { 
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent event) {
		// Deselection events for the previous item are ignored.
		if (event.getStateChange() == ItemEvent.SELECTED) {
			owner.jdbcPanel.urlArea.setText(((SortableLabel) event.getItem()).version);
			if(((SortableLabel) event.getItem()).description.equalsIgnoreCase("jdbc.sqlsrv")) {
				owner.jdbcPanel.authCombo.setEnabled(true);
				owner.jdbcPanel.userField.setEnabled(false);
				owner.jdbcPanel.passwordField.setEnabled(false);
			}
			else {
				owner.jdbcPanel.authCombo.setEnabled(false);
				owner.jdbcPanel.userField.setEnabled(true);
				owner.jdbcPanel.passwordField.setEnabled(true);
			}
		}
	}
}
