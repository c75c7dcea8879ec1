/*
 * Passes every tree selection change to the owner's onSelectionChanged, which ignores repeats of
 * the current path and unselectable nodes.
 */
package de.velvonia.gui;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class ServerTreeSelectionListener implements TreeSelectionListener {

    final ServerTreeController owner;

    ServerTreeSelectionListener(ServerTreeController owner) {
        this.owner = owner;
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        owner.onSelectionChanged(e);
    }

}
