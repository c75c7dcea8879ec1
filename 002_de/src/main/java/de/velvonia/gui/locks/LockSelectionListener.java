/*
 * Selection listener on the lock table that reloads lock details once a selection change is final,
 * skipping the intermediate events sent while the user is still adjusting.
 */
package de.velvonia.gui.locks;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class LockSelectionListener implements ListSelectionListener {
    final ServerAlertNode node;

    LockSelectionListener(ServerAlertNode n) {
        node = n;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (!e.getValueIsAdjusting()) {
            node.loadDetails();
        }
    }
}
