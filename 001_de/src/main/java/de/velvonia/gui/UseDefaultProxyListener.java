/*
 * Action listener that forwards each event to the dialog's onDefaultSelected, which disables the
 * custom proxy controls.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UseDefaultProxyListener implements ActionListener {

    final ProxyDialog dialog;

    UseDefaultProxyListener(ProxyDialog aThis) {
        dialog = aThis;
    }

    public void actionPerformed(ActionEvent evt) {
        dialog.onDefaultSelected(evt);
    }
}
