/*
 * Forwards each will-expand event to the owner controller, which may throw ExpandVetoException to
 * cancel the expansion; collapse events are ignored.
 */
package de.velvonia.gui;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.ExpandVetoException;

class ServerTreeExpandListener implements TreeWillExpandListener {

    final ServerTreeController owner;

    ServerTreeExpandListener(ServerTreeController owner) {
        this.owner = owner;
    }

    @Override
    public void treeWillCollapse(TreeExpansionEvent tee) {
        // we don't do anything when nodes are collapsed
    }

    @Override
    public void treeWillExpand(TreeExpansionEvent tee) throws ExpandVetoException {
        // A veto thrown by the owner propagates unchanged, and the tree then leaves the node
        // collapsed.
        owner.onTreeWillExpand(tee);
    }

}
