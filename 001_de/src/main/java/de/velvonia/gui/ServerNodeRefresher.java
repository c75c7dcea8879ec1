/*
 * Runnable that, when run, hands the server node captured at construction to the navigator's
 * nodeStructureChanged2, cast to DefaultMutableTreeNode.
 */
package de.velvonia.gui;

import javax.swing.tree.DefaultMutableTreeNode;

class ServerNodeRefresher implements Runnable {

    final ServerNode serverNode;

    final NavigatorController navigator;

    ServerNodeRefresher(NavigatorController aThis, ServerNode serverNode) {
        this.navigator = aThis;
        this.serverNode = serverNode;
    }

    public void run() {
        this.navigator.nodeStructureChanged2((DefaultMutableTreeNode) this.serverNode);
    }
}
