/*
 * Branch node listing the statements the join analyzer checked; its label is the user object plus
 * the number of children, such as 'Scanned SQL Statements 5'.
 */
package de.velvonia.gui.sqlscanner;

import javax.swing.tree.DefaultMutableTreeNode;

class ScannedStatementsNode extends DefaultMutableTreeNode {
  final JoinIndexAnalyzer analyzer;

  ScannedStatementsNode(JoinIndexAnalyzer analyzer, Object s) {
    super(s);
    this.analyzer = analyzer;
  }

  @Override
  public String toString() {
    return userObject + " " + getChildCount();
  }
}
