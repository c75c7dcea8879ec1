/*
 * Action that asks the owning TableDetailPanel to apply a LIKE filter with the value %%; the name
 * given to the constructor becomes the action's label.
 */
package de.velvonia.gui.dbtools;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class LikeDoubleWildcardAction extends AbstractAction {

    final TableDetailPanel owner;

    LikeDoubleWildcardAction(final TableDetailPanel aThis, String name) {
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
        this.owner.applyFilter("LIKE", "%%");
    }

}
