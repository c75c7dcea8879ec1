/*
 * Menu action "Equals..." that passes only the operator LIKE, with no pattern, to the owning
 * panel's applyFilterOperator.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

class FilterEqualsAction extends AbstractAction {
    final TableDetailsPanel owner;
    public FilterEqualsAction(TableDetailsPanel owner) {
        super("Equals...");
        this.owner = owner;

        putValue(Action.SMALL_ICON,  IconManager.getIcon("filterRegExp.png"));
    }

    public void actionPerformed(ActionEvent e) {
       owner.applyFilterOperator("LIKE");
    }
}
