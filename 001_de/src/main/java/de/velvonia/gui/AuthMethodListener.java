package de.velvonia.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AuthMethodListener implements ItemListener {

    final ServerEditDialog owner;

    AuthMethodListener(ServerEditDialog owner) {
        this.owner = owner;
    }

    /* disables the user and password input fields if the
     * option Windows is selected and enables them otherwise
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        // Only SELECTED events act. The DESELECTED event fired for the previous item is ignored,
        // so the fields follow the new choice.
        if (e.getStateChange() == ItemEvent.SELECTED) {

            // The cast assumes the combo box holds only String items.
            String value = (String) e.getItem();
            if (value.equalsIgnoreCase("Windows")) {
                owner.jdbcPanel.userField.setEnabled(false);
                owner.jdbcPanel.passwordField.setEnabled(false);
            } else {
                owner.jdbcPanel.userField.setEnabled(true);
                owner.jdbcPanel.passwordField.setEnabled(true);
            }
        }
    }
}
