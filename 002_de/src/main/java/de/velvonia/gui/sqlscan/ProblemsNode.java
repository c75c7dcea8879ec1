/*
 * Tree node tied to one JoinIndexAnalyzer; toString is the user object plus the child count, e.g.
 * "Problems found 3".
 */
package de.velvonia.gui.sqlscan;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Root node for missing index notification.
 *
 */
class ProblemsNode extends DefaultMutableTreeNode {
  final JoinIndexAnalyzer analyzer;


  ProblemsNode(JoinIndexAnalyzer analyzer,Object object) {
    super(object);
    this.analyzer=analyzer;
  }


  public String toString() {
    return userObject + " " + getChildCount();
  }
}
