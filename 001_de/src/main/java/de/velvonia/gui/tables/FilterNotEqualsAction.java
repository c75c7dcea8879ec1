/*
 * Menu action "Does not equal..." that passes only the operator NOT LIKE, with no pattern, to the
 * owning panel's applyFilterOperator.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

class FilterNotEqualsAction extends AbstractAction {
    final TableDetailsPanel owner;
    public FilterNotEqualsAction(TableDetailsPanel owner) {
        super("Does not equal...");
        this.owner = owner;

        putValue(Action.SMALL_ICON,  IconManager.getIcon("filterRegExp.png"));
    }

    public void actionPerformed(ActionEvent e) {
       owner.applyFilterOperator("NOT LIKE");
    }
}
