/*
 * Swing action that passes the navigator's selected node, cast to GroupNode, to
 * navigator.addJdbcServer, with a database icon and tooltip set once in the constructor.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.GroupNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Server | Add JDBC Connection
 */
public final class AddJdbcConnectionAction extends AbstractAction {
    public AddJdbcConnectionAction() {
        putValue (Action.NAME, "Add JDBC Connection...");
        putValue (Action.SHORT_DESCRIPTION, "add a jdbc connection to the navigator panel");
        putValue (Action.SMALL_ICON, IconManager.getIcon ("database_add.png"));
    }

    @Override
    public void actionPerformed (final ActionEvent actionevent) {
        // The cast throws ClassCastException for a non-group selection;
        // ActionManager.updateForNode enables this action only while a GroupNode is selected.
        addConnection ((GroupNode) MainController.getInstance ().navigator.getSelectedNode ());
    }

    private void addConnection (GroupNode target) {
    	MainController.getInstance ().navigator.addJdbcServer (target);
    }
}
