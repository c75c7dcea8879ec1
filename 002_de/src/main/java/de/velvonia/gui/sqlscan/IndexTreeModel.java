/*
 * DefaultTreeModel subtype that MissingIndexNode uses to insert its child entries.
 */
package de.velvonia.gui.sqlscan;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

final class IndexTreeModel extends DefaultTreeModel {
  IndexTreeModel(TreeNode tn) {
    super(tn);
  }
}
