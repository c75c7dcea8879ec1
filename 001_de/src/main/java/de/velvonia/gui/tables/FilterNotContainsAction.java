/*
 * Menu action "Does not contain..." that passes the operator NOT LIKE and the pattern argument
 * "%%" to the owning panel's applyFilterWithPattern.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

class FilterNotContainsAction extends AbstractAction {
    final TableDetailsPanel owner;
    public FilterNotContainsAction(TableDetailsPanel owner) {
        super("Does not contain...");
        this.owner = owner;

        putValue(Action.SMALL_ICON,  IconManager.getIcon("filterContains.png"));
    }

    public void actionPerformed(ActionEvent e) {
       owner.applyFilterWithPattern("NOT LIKE","%%");
    }
}
