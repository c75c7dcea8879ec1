/*
 * Menu action "Contains..." that passes the operator LIKE and the pattern argument "%%" to the
 * owning panel's applyFilterWithPattern.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

class FilterContainsAction extends AbstractAction {
    final TableDetailsPanel owner;
    public FilterContainsAction(TableDetailsPanel owner) {
        super("Contains...");
        this.owner = owner;

        putValue(Action.SMALL_ICON,  IconManager.getIcon("filterContains.png"));
    }

    public void actionPerformed(ActionEvent e) {
       owner.applyFilterWithPattern("LIKE","%%");
    }
}
