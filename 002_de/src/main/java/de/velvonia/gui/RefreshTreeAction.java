/*
 * Toolbar action labelled Refresh that delegates to FileTree.refreshSelection, so the tree decides
 * what gets reloaded.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

class RefreshTreeAction extends AbstractAction {
    private final Icon icon = IconManager.refreshIcon;

    private FileTree tree;

    public RefreshTreeAction(FileTree tree) {
        this.tree = tree;
        putValue(Action.NAME, "Refresh");
        putValue(Action.SHORT_DESCRIPTION, "Refresh the tree");
        putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        tree.refreshSelection();
    }
}
