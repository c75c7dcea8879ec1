package de.velvonia.gui;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * A selection model for JTree which prevents selection of nodes
 * that are a) CacheTreeNode based and have the selectable property set to false
 * or b) null.
 */
final class GuardedTreeSelectionModel extends DefaultTreeSelectionModel {

    @Override
    public void setSelectionPaths(TreePath[] pPaths) {
        // null check
        if (null == pPaths || pPaths.length == 0 || pPaths[0] == null) {
            // Null or empty input keeps the current selection instead of clearing it.
            return;
        }
        // we need to check the type of the selected node
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) pPaths[0].getLastPathComponent();
        // Only the first path is checked; if it passes, every given path is selected.
        if ((!(node instanceof CacheTreeNode)) || ((CacheTreeNode) node).isSelectable()) {
            super.setSelectionPaths(pPaths);
        }
    }
}
