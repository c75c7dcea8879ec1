/*
 * Action that calls the owner's one-argument applyFilter with LIKE and leaves the value to
 * TableDetailPanel; the constructor name becomes its label.
 */
package de.velvonia.gui.dbtools;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class LikeFilterAction extends AbstractAction {

    final TableDetailPanel owner;

    LikeFilterAction(final TableDetailPanel aThis, String name) {
        super(name);
        this.owner = aThis;
    }

    /**
     * actionPerformed
     *
     * @param e the actionevent
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.applyFilter("LIKE");
    }
}
