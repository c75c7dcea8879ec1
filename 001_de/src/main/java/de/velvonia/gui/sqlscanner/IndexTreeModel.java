/*
 * Plain DefaultTreeModel subclass that gives the index tree and its helper tasks a distinct model
 * type.
 */
package de.velvonia.gui.sqlscanner;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

final class IndexTreeModel extends DefaultTreeModel {

  IndexTreeModel(TreeNode node) {
    super(node);
  }

}
