package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the actions of the port field to the proxy dialog.
 */
class IForwardActionOneListener implements ActionListener {

    final ProxyDialog dialog;

    IForwardActionOneListener(ProxyDialog aThis) {
        dialog = aThis;
    }

    public void actionPerformed(ActionEvent evt) {
        ProxyDialog.forwardUnusedAction(dialog, evt);
    }
}
