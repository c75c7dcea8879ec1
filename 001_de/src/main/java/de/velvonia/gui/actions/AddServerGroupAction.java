/*
 * Swing action that passes the navigator's selected node, cast to GroupNode, to
 * navigator.addGroup.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.GroupNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Server | Add Server Group
 */
public final class AddServerGroupAction extends AbstractAction {
    public AddServerGroupAction() {
        putValue (Action.NAME, "Add Server Group...");
        putValue (Action.SHORT_DESCRIPTION, "add a server group to server navigator");
        putValue (Action.SMALL_ICON, IconManager.getIcon ("folder_add.png"));
    }

    @Override
    public void actionPerformed (final ActionEvent actionevent) {
        // Any non-group selection throws ClassCastException; ActionManager.updateForNode enables
        // this action only for a GroupNode.
        addServerGroup ((GroupNode) MainController.getInstance ().navigator.getSelectedNode ());
    }

    private void addServerGroup (GroupNode target) {
    	MainController.getInstance ().navigator.addGroup (target);
    }
}
