/*
 * Tree node tied to one FkIndexAnalyzer; toString joins the user object and the child count, e.g.
 * "unindexed fk's 0".
 */
package de.velvonia.gui.sqlscan;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Root node containing list	of unindexed FK's.
 *
 */
class UnindexedFkNode
    extends DefaultMutableTreeNode {
  final FkIndexAnalyzer analyzer;


  UnindexedFkNode(FkIndexAnalyzer analyzer,Object object) {
    super(object);
    this.analyzer=analyzer;
  }


  public String toString() {
    return userObject + " " + getChildCount();
  }
}
