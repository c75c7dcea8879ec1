/*
 * Runnable that passes the server node captured at construction, cast to DefaultMutableTreeNode,
 * to the navigator's nodeStructureChanged2 when run.
 */
package de.velvonia.gui;

import javax.swing.tree.DefaultMutableTreeNode;

class ServerNodeUpdater implements Runnable {

    final ServerNode serverNode;

    final NavigatorController navigator;

    ServerNodeUpdater(NavigatorController aThis, ServerNode serverNode) {
        this.navigator = aThis;
        this.serverNode = serverNode;
    }

    public void run() {
        this.navigator.nodeStructureChanged2((DefaultMutableTreeNode) this.serverNode);
    }
}
