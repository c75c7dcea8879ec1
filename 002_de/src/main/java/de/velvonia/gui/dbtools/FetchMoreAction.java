/*
 * Listener that casts the owner's data table model to ab and calls n on the object its a method
 * returns; it keeps no state of its own.
 */
package de.velvonia.gui.dbtools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FetchMoreAction implements ActionListener {
    final TableDetailPanel owner;

    FetchMoreAction(final TableDetailPanel aThis) {
        this.owner = aThis;
    }

    /**
     * actionPerformed
     *
     * @param e the actionevent
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        ((workbench.gui.components.ab) this.owner.view.dataTable.getTableModel()).a().n();
    }
}
