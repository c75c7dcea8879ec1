/*
 * Sends every action event straight to the owning LicenseDialog's handleActionE, storing nothing
 * beyond the dialog it serves.
 */
package de.velvonia.gui.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fifth forwarder class for ActionEvent
 */
class LicenseActionForwarderE implements ActionListener {
    final LicenseDialog owner;

    LicenseActionForwarderE(LicenseDialog dialog) {
        owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.handleActionE(event);
    }
}
