/*
 * Swing action that passes the navigator's selected node, cast to GroupNode, to
 * navigator.addServerFromMail.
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
 * Server | Add Server by email
 */
public final class AddServerByEmailAction extends AbstractAction {
    private static final Icon icon = IconManager.getIcon ("mail_server_setting.png");

    public AddServerByEmailAction() {
        putValue (Action.NAME, "Add Server by email...");
        putValue (Action.SHORT_DESCRIPTION, "add server to server navigator via email content");
        putValue (Action.SMALL_ICON, icon);
    }

    @Override
    public void actionPerformed (final ActionEvent actionevent) {
    	// A null selection passes the cast and reaches addServerFromMail as null; any node other
    	// than a GroupNode throws ClassCastException.
    	GroupNode target = (GroupNode) MainController.getInstance ().navigator.getSelectedNode ();
    	MainController.getInstance ().navigator.addServerFromMail(target);
    }
}
