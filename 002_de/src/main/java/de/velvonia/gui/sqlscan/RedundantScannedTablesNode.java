/*
 * Tree node tied to one RedundantIndexAnalyzer whose toString is the user object plus the child
 * count, such as "Scanned Tables 12".
 */
package de.velvonia.gui.sqlscan;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Redundant indexes scanned tables	node.
 */
class RedundantScannedTablesNode
    extends DefaultMutableTreeNode {
  final RedundantIndexAnalyzer analyzer;


  RedundantScannedTablesNode(RedundantIndexAnalyzer analyzer,Object object) {
    super(object);
    this.analyzer=analyzer;
  }


  public String toString() {
    return userObject + " " + getChildCount();
  }
}
