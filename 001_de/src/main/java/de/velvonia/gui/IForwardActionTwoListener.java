package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the actions of the basic authentication radio to the proxy dialog.
 */
class IForwardActionTwoListener implements ActionListener {

    final ProxyDialog dialog;

    IForwardActionTwoListener(ProxyDialog aThis) {
        dialog = aThis;
    }

    public void actionPerformed(ActionEvent evt) {
        dialog.onBasicSelected(evt);
    }
}
