/*
 * Listener that passes the selected row index of the owner's data table to the table model's a
 * method, with false as the second argument, and does nothing when no row is selected.
 */
package de.velvonia.gui.dbtools;

import de.velvonia.gui.ErrorReporter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditRowAction implements ActionListener {
    final TableDetailPanel owner;

    EditRowAction(final TableDetailPanel aThis) {
        this.owner = aThis;
    }

    /**
     * actionPerformed
     *
     * @param e the actionevent
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        workbench.gui.components.ab displayingTable = (workbench.gui.components.ab) this.owner.view.dataTable.getTableModel();

        // -1 marks no selected row.
        if (this.owner.view.dataTable.getSelectedRowIndex() == -1) {
            return;
        }
        // Failures are passed to ErrorReporter so they do not escape the event handler.
        try {
            displayingTable.a(this.owner.view.dataTable.getSelectedRowIndex(), false);
        } catch (Exception anExc) {
            ErrorReporter.reportException(anExc);
        }

    }

}
