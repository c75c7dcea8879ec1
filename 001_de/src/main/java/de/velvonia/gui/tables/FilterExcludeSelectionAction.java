/*
 * Menu action that asks the owning details panel to filter out rows matching the current
 * selection, by calling its filterNotIn method.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

class FilterExcludeSelectionAction extends AbstractAction {
    final TableDetailsPanel owner;
    public FilterExcludeSelectionAction(TableDetailsPanel owner) {
        super("Filter excluding selection");
        this.owner = owner;

        putValue(Action.SMALL_ICON,  IconManager.getIcon("filter.png"));
    }

    public void actionPerformed(ActionEvent e) {
       owner.filterNotIn();

    }
}
