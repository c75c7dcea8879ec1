/*
 * Reruns the owning details panel's data query whenever the listened component fires an action.
 */
package de.velvonia.gui.tables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
    final TableDetailsPanel owner;

    RefreshListener(TableDetailsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.runDataQuery();
    }
}
