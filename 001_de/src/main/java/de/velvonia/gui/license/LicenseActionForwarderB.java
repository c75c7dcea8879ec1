/*
 * Passes each action event unchanged to the owning LicenseDialog's handleActionB, keeping no state
 * besides the dialog reference.
 */
package de.velvonia.gui.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Second forwarder class for ActionEvent
 */
class LicenseActionForwarderB implements ActionListener {
    final LicenseDialog owner;

    LicenseActionForwarderB(LicenseDialog dialog) {
        owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.handleActionB(event);
    }
}
