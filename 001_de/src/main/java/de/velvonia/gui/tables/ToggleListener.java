/*
 * On each toggle, enables the filter buttons to match the edit-mode toggle and then reruns the
 * data query.
 */
package de.velvonia.gui.tables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleListener implements ActionListener {
    final TableDetailsPanel owner;

    ToggleListener(TableDetailsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
            // The buttons are updated before the query runs, so they already match the new mode
            // when the data reloads.
            owner.setFilterButtonsEnabled(owner.tabs.dataPane.editModeToggle.isSelected());
            owner.runDataQuery();
    }
}
