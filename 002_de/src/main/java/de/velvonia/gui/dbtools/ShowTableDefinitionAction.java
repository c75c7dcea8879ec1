/*
 * Listener that builds a cc object from an empty string and the owner's connection, then hands it
 * to the a method of the object returned by the data table model's a. Any exception, a failed cast
 * included, is passed to ErrorReporter.
 */
package de.velvonia.gui.dbtools;

import de.velvonia.gui.ErrorReporter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import workbench.db.cc;

class ShowTableDefinitionAction implements ActionListener {
    final TableDetailPanel owner;

    ShowTableDefinitionAction(final TableDetailPanel aThis) {
        this.owner = aThis;
    }

    /**
     * actionPerformed
     *
     * @param e the actionevent
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            workbench.gui.components.ab displayingTable = (workbench.gui.components.ab) this.owner.view.dataTable.getTableModel();
            cc def = new cc("", this.owner.connection, null);
            displayingTable.a().a(def, null);
        } catch (Exception anExc) {
            ErrorReporter.reportException(anExc);
        }

    }

}
