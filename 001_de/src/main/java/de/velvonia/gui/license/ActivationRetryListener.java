package de.velvonia.gui.license;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that closes the activation dialog
 */
class ActivationRetryListener implements ActionListener {
    final ManActivationDialog owner;

    ActivationRetryListener(ManActivationDialog mad) {
        owner = mad;
    }

    /**
     * event handler for closing the dialog
     *
     * @param evt
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        // Any action on the registered component closes the dialog, and the event is passed on
        // unchanged.
        owner.closeDialog(evt);
    }
}
