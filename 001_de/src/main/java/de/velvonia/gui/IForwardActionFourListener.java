package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the actions of the custom settings radio to the proxy dialog.
 */
class IForwardActionFourListener implements ActionListener {

    final ProxyDialog dialog;

    IForwardActionFourListener(ProxyDialog aThis) {
        dialog = aThis;
    }

    public void actionPerformed(ActionEvent evt) {
        dialog.onCustomSelected(evt);
    }
}
