/*
 * Hands every action event directly to handleActionC on the owning LicenseDialog, holding only
 * that dialog reference as state.
 */
package de.velvonia.gui.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Third forwarder class for ActionEvent
 */
class LicenseActionForwarderC implements ActionListener {
    final LicenseDialog owner;

    LicenseActionForwarderC(LicenseDialog dialog) {
        owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.handleActionC(event);
    }
}
