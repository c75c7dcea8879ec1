/*
 * Fires nodeStructureChanged for one node on the event thread; FileTreeModel posts it after
 * filling the root.
 */
package de.velvonia.gui;

class NodeChangedTask implements Runnable {
    final FileTreeNode node;

    final FileTreeModel model;

    NodeChangedTask(FileTreeModel fileTreeModel, FileTreeNode drive) {
        this.model = fileTreeModel;
        this.node = drive;

    }

    @Override
    public void run() {
        model.nodeStructureChanged(node);

    }
}
