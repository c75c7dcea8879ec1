/*
 * Routes an action event to a call chain on the data view pane's table model, cast to D.
 */
package de.velvonia.gui.tables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import workbench.gui.components.D;

class ShowDetailsListener implements ActionListener {
    final TableDetailsPanel owner;

    ShowDetailsListener(TableDetailsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {

        ((D) owner.tabs.dataViewPane.getTableModel()).a().q();

    }
}
