/*
 * Branch node for missing-index findings; its label is the user object followed by the child
 * count, such as 'Problems found 2'.
 */
package de.velvonia.gui.sqlscanner;

import javax.swing.tree.DefaultMutableTreeNode;

class ProblemsNode extends DefaultMutableTreeNode {
  final JoinIndexAnalyzer analyzer;

  ProblemsNode(JoinIndexAnalyzer analyzer, Object s) {
    super(s);
    this.analyzer = analyzer;
  }

  @Override
  public String toString() {
    return userObject + " " + getChildCount();
  }
}
