/*
 * Forwards clicks on SelectDialog's Refresh button to its onRefresh method, passing the event
 * along.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
    final SelectDialog dialog;

    RefreshListener(SelectDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        dialog.onRefresh(evt);
    }
}
