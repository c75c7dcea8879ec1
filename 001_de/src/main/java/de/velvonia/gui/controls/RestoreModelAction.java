/*
 * Puts back the table model that EnableFilterAction stashed in tableModel, clears the stash and
 * refits the columns to the data.
 */
package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Restore model
 * 
 * 
 */
class RestoreModelAction extends AbstractAction {

    final ResultTablePanel owner;

    RestoreModelAction(ResultTablePanel owner, String name, Icon icon) {
        super(name, icon);
        this.owner=owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.dataTable.setModel(owner.tableModel);
        // cachedModel is left as it is, so enabling the filter again reuses the same meta model.
        owner.tableModel = null;
        owner.fitColumnsToData();
    }
}
