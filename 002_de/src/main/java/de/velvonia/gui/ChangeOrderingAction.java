/*
 * Action that flips a FileTree between its two ordering modes and then reloads the tree's root.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

class ChangeOrderingAction extends AbstractAction {
    private final Icon icon = IconManager.folderSortIcon;

    private FileTree tree;

    public ChangeOrderingAction(FileTree tree) {
        this.tree = tree;
        putValue(Action.NAME, "Change ordering");
        putValue(Action.SHORT_DESCRIPTION,
                "Change ordering by directories or files");
        putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // TYPE_FILE becomes TYPE_DIR; TYPE_DIR or any other value becomes TYPE_FILE.
        tree.setViewMode(tree.getViewMode() == ScriptNavigatorController.TYPE_FILE ?
                ScriptNavigatorController.TYPE_DIR : ScriptNavigatorController.TYPE_FILE);
        tree.reloadRoot();
    }
}
