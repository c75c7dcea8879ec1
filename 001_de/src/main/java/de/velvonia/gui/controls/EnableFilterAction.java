/*
 * Swaps the owner panel's data table onto a meta model built from its current model. The current
 * model is kept in tableModel so RestoreModelAction can put it back. Models that are not of type D
 * are left untouched.
 */
package de.velvonia.gui.controls;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.table.TableModel;

import workbench.gui.components.D;

/**
 * Enable filter.
 * 
 * 
 */
class EnableFilterAction extends AbstractAction {

    final ResultTablePanel owner;

    EnableFilterAction(ResultTablePanel owner, String name, Icon icon) {
        super(name, icon);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TableModel tm = owner.dataTable.getModel();
        if (tm instanceof D) {
            D dctm = (D) tm;
            // The meta model is built only once, from the first D model seen, and is reused on
            // every later call.
            if (owner.cachedModel == null) {
                owner.cachedModel = ResultTablePanel.createMetaModel(dctm);
            }
            owner.tableModel = tm;
            owner.dataTable.setModel(owner.cachedModel);
            owner.fitColumnsToData();
            // The menu state is refreshed after the model swap.
            owner.updateMenuState();

        }
    }
}
