package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the actions of the digest authentication radio to the proxy dialog.
 */
class IForwardActionThreeListener implements ActionListener {

    final ProxyDialog dialog;

    IForwardActionThreeListener(ProxyDialog aThis) {
        dialog = aThis;
    }

    public void actionPerformed(ActionEvent evt) {
        dialog.onDigestSelected(evt);
    }
}
