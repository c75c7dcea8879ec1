/*
 * Swing action that, when fired, casts the folder node's user object to DiagramRootNode and asks
 * it to add a diagram; the node is fixed at construction.
 */
package de.velvonia.gui.dbdiagrams;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Add Diagram Action
 */
class ObjectActionH extends AbstractAction {

    final DiagramsFolderNode ownerOfChid;

    ObjectActionH(DiagramsFolderNode child, String name, Icon icon) {
        super(name, icon);
        ownerOfChid = child;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ((DiagramRootNode) ownerOfChid.getUserObject()).addDiagram();

    }
}
