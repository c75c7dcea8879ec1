/*
 * Action that detaches the first top-level directory from a FileTree and clears the stored folder
 * preference.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

class RemoveDirectoryAction extends AbstractAction {
    private final Icon icon = IconManager.folderDeleteIcon;

    private FileTree tree;

    public RemoveDirectoryAction(FileTree tree) {
        this.tree = tree;
        putValue(Action.NAME, "Remove directory...");
        putValue(Action.SHORT_DESCRIPTION,
                "remove a directory from script navigator");
        putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // Acts on the root's first child, not on the selection; getFirstChild throws
        // NoSuchElementException if the root has no children.
        DefaultMutableTreeNode node =
                (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getModel().getRoot()).getFirstChild();
        ((DefaultTreeModel) tree.getModel()).removeNodeFromParent(node);
        // Overwrites the preference with an empty string, whatever folders it held.
        MainController.getInstance().prefs.put("SCRIPTSFODLERS", "");
    }
}
