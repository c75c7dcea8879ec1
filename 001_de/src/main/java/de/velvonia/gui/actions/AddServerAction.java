/*
 * Swing action that passes the navigator's selected node, cast to GroupNode, to
 * navigator.addServerToGroup.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.GroupNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * Server | Add Server
 */
public final class AddServerAction extends AbstractAction {
    /**
     * Loaded once for the class and shared by all instances.
     */
    private static final Icon icon = IconManager.getIcon ("server_add.png");

    public AddServerAction() {
        putValue (Action.NAME, "Add Server...");
        putValue (Action.SHORT_DESCRIPTION, "add a server to server navigator");
        putValue (Action.SMALL_ICON, icon);
    }

    @Override
    public void actionPerformed (final ActionEvent actionevent) {
        // A non-group selection throws ClassCastException here; ActionManager.updateForNode
        // enables this action only for a GroupNode.
        addServer ((GroupNode) MainController.getInstance ().navigator.getSelectedNode ());
    }

    private void addServer (GroupNode target) {
    	MainController.getInstance ().navigator.addServerToGroup (target);
    }
}
