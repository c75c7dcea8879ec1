package de.velvonia.gui.tables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Refreshes the view when its refresh button is pressed.
 */
class PanelRefreshListener implements ActionListener {
    final AbstractSchemaBrowser owner;

    PanelRefreshListener(AbstractSchemaBrowser owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.refresh();
    }
}
