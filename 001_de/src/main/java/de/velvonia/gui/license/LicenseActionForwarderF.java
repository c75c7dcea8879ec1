/*
 * Delegates each action event to handleActionF on the owning LicenseDialog unchanged, with the
 * dialog as its only field.
 */
package de.velvonia.gui.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sixth forwarder class for ActionEvent
 */
class LicenseActionForwarderF implements ActionListener {
    final LicenseDialog owner;

    LicenseActionForwarderF(LicenseDialog dialog) {
        owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.handleActionF(event);
    }
}
