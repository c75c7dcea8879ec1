/*
 * Action that asks the owning TableDetailPanel to apply a NOT LIKE filter with the single wildcard
 * %; the constructor name becomes the action's label.
 */
package de.velvonia.gui.dbtools;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NotLikeWildcardAction extends AbstractAction {

    final TableDetailPanel owner;

    NotLikeWildcardAction(final TableDetailPanel aThis, String name) {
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
        this.owner.applyFilter("NOT LIKE", "%");
    }

}
