/*
 * Branch of the foreign key analysis that holds one node per scanned table; its label adds the
 * child count to the user object.
 */
package de.velvonia.gui.sqlscanner;

import javax.swing.tree.DefaultMutableTreeNode;

class TablesNode extends DefaultMutableTreeNode {
  final ForeignKeyAnalyzer analyzer;

  TablesNode(ForeignKeyAnalyzer analyzer, Object s) {
    super(s);
    this.analyzer = analyzer;
  }

  @Override
  public String toString() {
    return userObject + " " + getChildCount();
  }
}
