/*
 * Branch node for statements the join analyzer skipped; its label is the user object followed by
 * the current child count, such as 'Ignored SQL Statements 3'.
 */
package de.velvonia.gui.sqlscanner;

import javax.swing.tree.DefaultMutableTreeNode;

class IgnoredStatementsNode extends DefaultMutableTreeNode {
  final JoinIndexAnalyzer analyzer;

  IgnoredStatementsNode(JoinIndexAnalyzer analyzer, Object s) {
    super(s);
    this.analyzer = analyzer;
  }

  @Override
  public String toString() {
    return userObject + " " + getChildCount();
  }
}
