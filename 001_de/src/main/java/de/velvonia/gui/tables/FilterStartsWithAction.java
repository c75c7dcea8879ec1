/*
 * Menu action "Begins with..." that passes the operator LIKE and the pattern argument "%" to the
 * owning panel's applyFilterWithPattern.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

class FilterStartsWithAction extends AbstractAction {
    final TableDetailsPanel owner;
    public FilterStartsWithAction(TableDetailsPanel owner) {
        super("Begins with...");
        this.owner = owner;

        putValue(Action.SMALL_ICON,  IconManager.getIcon("filterStartsWith.png"));
    }

    public void actionPerformed(ActionEvent e) {
       owner.applyFilterWithPattern("LIKE","%");
    }
}
