/*
 * Tree node tied to one JoinIndexAnalyzer; toString appends the child count to the user object,
 * e.g. "Scanned SQL Statements 5".
 */
package de.velvonia.gui.sqlscan;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Root node for notification of scanned statements.
 *
 */
class ScannedSqlNode
    extends DefaultMutableTreeNode {
  final JoinIndexAnalyzer analyzer;


  ScannedSqlNode(JoinIndexAnalyzer analyzer,Object object) {
    super(object);
    this.analyzer=analyzer;
  }


  public String toString() {
    return userObject + " " + getChildCount();
  }
}
