/*
 * Runnable that, when run, passes the group node captured at construction to the navigator's
 * nodeStructureChanged2 as a DefaultMutableTreeNode.
 */
package de.velvonia.gui;

import javax.swing.tree.DefaultMutableTreeNode;

class ViewNodeUpdater implements Runnable {

    final GroupNode viewNode;

    final NavigatorController navigator;

    ViewNodeUpdater(NavigatorController aThis, GroupNode viewNode) {
        this.navigator = aThis;
        this.viewNode = viewNode;
    }

    public void run() {
        this.navigator.nodeStructureChanged2((DefaultMutableTreeNode) this.viewNode);
    }
}
