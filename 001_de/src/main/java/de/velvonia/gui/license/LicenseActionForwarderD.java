/*
 * Relays each action event as received to LicenseDialog.handleActionD on its owner, with no other
 * state or logic.
 */
package de.velvonia.gui.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fourth forwarder class for ActionEvent
 */
class LicenseActionForwarderD implements ActionListener {
    final LicenseDialog owner;

    LicenseActionForwarderD(LicenseDialog dialog) {
        owner = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        owner.handleActionD(event);
    }
}
