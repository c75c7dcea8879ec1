/*
 * Listener that casts the owner's data table model to ab and calls its d method; a model of any
 * other type makes the cast throw ClassCastException.
 */
package de.velvonia.gui.dbtools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadAction implements ActionListener {
    final TableDetailPanel owner;

    ReloadAction(final TableDetailPanel aThis) {
        this.owner = aThis;
    }

    /**
     * actionPerformed
     *
     * @param e the actionevent
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        ((workbench.gui.components.ab) this.owner.view.dataTable.getTableModel()).d();
    }
}
