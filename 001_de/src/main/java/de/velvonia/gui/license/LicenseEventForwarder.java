package de.velvonia.gui.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the license dialog
 */
class LicenseEventForwarder implements ActionListener {
    final LicenseDialog owner;

    LicenseEventForwarder(LicenseDialog dialog) {
        owner = dialog;
    }

    /**
     * passes the action event on to the license dialog
     *
     * @param event
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Every action event goes to handleAction unchanged, so the dialog must tell the sources
        // apart.
        owner.handleAction(event);
    }
}
