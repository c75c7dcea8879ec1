/*
 * Handles an action on the data view by passing the selected model row to the D table model's a
 * method; with no selection it does nothing and failures are reported.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.ErrorReporter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import workbench.gui.components.D;

class EditRowListener implements ActionListener {
    final TableDetailsPanel owner;

    EditRowListener(TableDetailsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {

        D editor = (D) owner.tabs.dataViewPane.getTableModel();
        // A value of -1 means no row is selected.
        if(owner.tabs.dataViewPane.getSelectedModelRow() == -1)
            return;
        try {
            editor.a(owner.tabs.dataViewPane.getSelectedModelRow(), false);
        } catch (Exception e1) {
            ErrorReporter.report(e1);
        }
        
    }
}
