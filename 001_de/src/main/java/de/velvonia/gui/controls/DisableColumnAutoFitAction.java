/*
 * Menu action that resizes the owner table's columns to fit their headers. It also stores "false"
 * under ui.columnsizesfittabledata in the shared preferences, recording that columns no longer fit
 * the data.
 */
package de.velvonia.gui.controls;

import de.velvonia.gui.MainController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Disable auto-fit on column size to table data
 * 
 * 
 */
class DisableColumnAutoFitAction extends AbstractAction {

    final ResultTablePanel owner;

    DisableColumnAutoFitAction(ResultTablePanel owner, String name, Icon icon) {
        super(name, icon);
        this.owner=owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.fitColumnsToHeader();
        MainController.preferences.put("ui.columnsizesfittabledata", "false");
    }

}
