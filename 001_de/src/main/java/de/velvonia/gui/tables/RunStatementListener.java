/*
 * Listener that calls a().a on the data view pane's table model, passing the owner's workbench
 * connection and null. The model must be a workbench.gui.components.D or the cast fails; every
 * exception is reported rather than thrown.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.ErrorReporter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunStatementListener implements ActionListener {

    final TableDetailsPanel owner;
    
    RunStatementListener (TableDetailsPanel owner) {
        this.owner = owner;
    }
    
    public void actionPerformed(ActionEvent argA) {
        try {
            ((workbench.gui.components.D) owner.tabs.dataViewPane.getTableModel()).a().a(owner.getWbConnection(),
                null);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
