/*
 * Tree model that passes the root and the asks-allows-children flag straight on to
 * DefaultTreeModel.
 */
package de.velvonia.gui;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public final class CacheTreeModel extends DefaultTreeModel {

    public CacheTreeModel(TreeNode root, boolean asksAllowsChildren) {
        super(root, asksAllowsChildren);
    }
}
