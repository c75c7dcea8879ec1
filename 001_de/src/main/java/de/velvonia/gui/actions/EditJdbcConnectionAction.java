/*
 * Package-private action that opens the navigator's server editor for the selected node.
 * actionPerformed reads the selection, and editConnection forwards it to navigator.editServer.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

final class EditJdbcConnectionAction extends AbstractAction {
	
	EditJdbcConnectionAction() {
	    putValue(Action.NAME,"Edit..."); //$NON-NLS-1$
	    putValue(Action.SHORT_DESCRIPTION,"edit jdbc connection"); //$NON-NLS-1$
		putValue(Action.SMALL_ICON, IconManager.getIcon("edit.png")); //$NON-NLS-1$
	}		
		
	@Override
	public void actionPerformed(ActionEvent e) {
		MainController ctrl = MainController.getInstance();
		// The selected node must be a ServerNode, otherwise the cast throws ClassCastException and
		// no editor opens.
		ServerNode nd = (ServerNode) ctrl.navigator.getSelectedNode();
		
		editConnection(nd);		
	}

	
	/**
	 * Edit a jdbc connection
	 * @param nd JDBC-ServerNode
	 */
	private void editConnection(ServerNode nd) {
		// The controller is looked up here instead of being passed in, so the method depends only
		// on its node argument.
		MainController ctrl = MainController.getInstance();
		ctrl.navigator.editServer(nd);		
	}

}
