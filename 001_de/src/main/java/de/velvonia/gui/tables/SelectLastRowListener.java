/*
 * Listener that calls e() on the data view pane's table model, takes the last row index from the
 * row count, and schedules a SelectRowTask to scroll to that row.
 */
package de.velvonia.gui.tables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class SelectLastRowListener implements ActionListener {
    
    final TableDetailsPanel owner;
    
    SelectLastRowListener (TableDetailsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent argA) {
        final workbench.gui.components.D table = (workbench.gui.components.D) owner.tabs.dataViewPane.getTableModel();
        table.e();
        // With an empty table, row is -1.
        int row = table.getRowCount()-1;
        // invokeLater makes the scroll run after the events already queued on the Swing thread.
        SwingUtilities.invokeLater(new SelectRowTask(this, row));
    }
}
