/*
 * Branch of the foreign key analysis that collects warnings for unindexed foreign keys; its label
 * adds the current child count.
 */
package de.velvonia.gui.sqlscanner;

import javax.swing.tree.DefaultMutableTreeNode;

class UnindexedFkNode extends DefaultMutableTreeNode {
  final ForeignKeyAnalyzer analyzer;

  UnindexedFkNode(ForeignKeyAnalyzer analyzer, Object s) {
    super(s);
    this.analyzer = analyzer;
  }

  @Override
  public String toString() {
    return userObject + " " + getChildCount();
  }
}
