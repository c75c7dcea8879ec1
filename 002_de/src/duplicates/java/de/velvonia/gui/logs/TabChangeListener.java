/*
 * Change listener that makes the owning ServerLogNode load the log file of whichever tab is now
 * selected.
 */
package de.velvonia.gui.logs;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener {
    final ServerLogNode node;

    TabChangeListener(ServerLogNode n) {
        node = n;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        node.loadSelectedTab();
    }
}
