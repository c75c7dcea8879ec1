/*
 * Renames the selected navigator group by passing it to navigator.renameGroup. The selected node
 * must be a GroupNode: any other type makes the cast throw ClassCastException, and null is passed
 * straight through.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.GroupNode;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public final class RenameGroupAction extends AbstractAction {

    private final static Icon renameIcon = IconManager.getIcon("folder_vertical_rename.png");

    public RenameGroupAction() {
        super();
        putValue(Action.NAME, "Rename group...");
        putValue(SHORT_DESCRIPTION, "rename the selected server group");
        putValue(Action.SMALL_ICON, renameIcon);
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        GroupNode node = (GroupNode) MainController.getInstance().navigator.getSelectedNode();
        MainController.getInstance().navigator.renameGroup(node);
    }

}
