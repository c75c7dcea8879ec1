/*
 * Action for editing the selected server connection. Like the JDBC action, it reads the navigator
 * selection and ends in navigator.editServer, but its editConnection method is public.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

final class EditServerConnectionAction extends AbstractAction {
		
	EditServerConnectionAction() {
		// The superclass constructor stores the text as Action.NAME, the same as
		// putValue(Action.NAME, ...).
		super("Edit..."); //$NON-NLS-1$
		// The doubled backslash in the Java literal shows as a single backslash in the tooltip.
		putValue(Action.SHORT_DESCRIPTION,"edit connection data from selected server\\connection"); //$NON-NLS-1$
		putValue(Action.SMALL_ICON, IconManager.getIcon("edit.png")); //$NON-NLS-1$
	}
		
	@Override
	public void actionPerformed(ActionEvent e) {
		MainController ctrl = MainController.getInstance();
		// The cast throws ClassCastException when the selected node is not a ServerNode.
		ServerNode nd = (ServerNode) ctrl.navigator.getSelectedNode();
		
		editConnection(nd);
	}


	/**
	 * Edit a server connection
	 * @param nd selected server node
	 */
	public void editConnection(ServerNode nd) {
		// Because it is public, callers that already hold a ServerNode can open the editor without
		// going through the current selection.
		MainController ctrl = MainController.getInstance();
		ctrl.navigator.editServer(nd);
	}

}
