/*
 * Listener that, when fired, asks the owning TableDetailPanel to load its columns; it keeps no
 * state besides the owner.
 */
package de.velvonia.gui.dbtools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunAction implements ActionListener {
    final TableDetailPanel owner;

    RunAction(final TableDetailPanel aThis) {
        this.owner = aThis;
    }

    /**
     * actionPerformed
     *
     * @param e the actionevent
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        this.owner.loadColumns();
    }

}
