/*
 * Action behind "Remove filter" in the data popup; it calls the panel's clearFilter, which empties
 * the filter and reruns the data query.
 */
package de.velvonia.gui.tables;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ClearFilterAction extends AbstractAction {

    final TableDetailsPanel owner;

    ClearFilterAction(TableDetailsPanel owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        owner.clearFilter();
    }

}
