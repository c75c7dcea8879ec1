package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the actions of the Cancel button to the proxy dialog.
 */
class IForwardActionSixListener implements ActionListener {

    final ProxyDialog dialog;

    IForwardActionSixListener(ProxyDialog aThis) {
        dialog = aThis;
    }

    public void actionPerformed(ActionEvent evt) {
        dialog.onCancel(evt);
    }
}
