/*
 * Runnable that, when run, expands the given path on the owner's tree and then selects that path.
 */
package de.velvonia.gui;

import javax.swing.tree.TreePath;

class ExpandSelectTask implements Runnable {

    final TreePath tp;
    final ServerTreeController owner;

    ExpandSelectTask(ServerTreeController owner, TreePath tp) {
        this.owner = owner;
        this.tp = tp;
    }

    @Override
    public void run() {
        owner.tree.expandPath(tp);
        owner.tree.setSelectionPath(tp);
    }
    
}
