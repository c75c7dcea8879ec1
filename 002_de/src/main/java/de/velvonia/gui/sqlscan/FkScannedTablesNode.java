/*
 * Tree node tied to one FkIndexAnalyzer whose toString is the user object plus the child count,
 * e.g. "Scanned Tables 4".
 */
package de.velvonia.gui.sqlscan;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Root node containing list of	scanned tables.
 *
 */
class FkScannedTablesNode
    extends DefaultMutableTreeNode {
  final FkIndexAnalyzer analyzer;


  FkScannedTablesNode(FkIndexAnalyzer analyzer,Object object) {
    super(object);
    this.analyzer=analyzer;
  }


  public String toString() {
    return userObject + " " + getChildCount();
  }
}
