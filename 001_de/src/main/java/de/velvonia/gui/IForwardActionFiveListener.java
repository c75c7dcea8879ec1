package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the actions of the OK button to the proxy dialog.
 */
class IForwardActionFiveListener implements ActionListener {

    final ProxyDialog dialog;

    IForwardActionFiveListener(ProxyDialog aThis) {
        dialog = aThis;
    }

    public void actionPerformed(ActionEvent evt) {
        dialog.onOk(evt);
    }
}
