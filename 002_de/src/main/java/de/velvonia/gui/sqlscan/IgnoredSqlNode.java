/*
 * Tree node tied to one JoinIndexAnalyzer; toString appends the child count to the user object,
 * e.g. "Ignored SQL Statements 2".
 */
package de.velvonia.gui.sqlscan;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Root node containing ignored SQL statements.
 *
 */
class IgnoredSqlNode
    extends DefaultMutableTreeNode {
  final JoinIndexAnalyzer analyzer;


  IgnoredSqlNode(JoinIndexAnalyzer analyzer,Object object) {
    super(object);
    this.analyzer=analyzer;
  }


  public String toString() {
    return userObject + " " + getChildCount();
  }
}
