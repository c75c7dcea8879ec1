/*
 * Tree node tied to one RedundantIndexAnalyzer; toString appends the child count to the user
 * object, e.g. "Redundant indexes found 1".
 */
package de.velvonia.gui.sqlscan;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Node for redundant index detection logging.
 */
class RedundantIndexesNode
    extends DefaultMutableTreeNode {
  final RedundantIndexAnalyzer analyzer;


  RedundantIndexesNode(RedundantIndexAnalyzer analyzer,Object object) {
    super(object);
    this.analyzer=analyzer;
  }


  public String toString() {
    return userObject + " " + getChildCount();
  }
}
