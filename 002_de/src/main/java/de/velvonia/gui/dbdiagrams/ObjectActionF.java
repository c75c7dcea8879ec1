package de.velvonia.gui.dbdiagrams;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Action delegating to {@link DiagramRootNode#onClose()} of the folder node's user object.
 */
class ObjectActionF extends AbstractAction {

    final DiagramsFolderNode ownerOfChid;

    ObjectActionF(DiagramsFolderNode child, String name, Icon icon) {
        super(name, icon);
        ownerOfChid = child;
    }

    /**
     * The folder node's user object must be a DiagramRootNode; any other type throws
     * ClassCastException here.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        ((DiagramRootNode) ownerOfChid.getUserObject()).onClose();
    }
}
