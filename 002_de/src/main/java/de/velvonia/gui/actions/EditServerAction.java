/*
 * Starts the tree manager's server editing for a server node. actionPerformed uses the current
 * selection, and editServer is public so other code can pass a node directly.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Edit selected server
 *
 */
public final class EditServerAction extends AbstractAction
{
	private static final Icon icon = IconManager.serverEditIcon;

	/**
	 * constructor
	 */
	public EditServerAction()
	{
		this.putValue(NAME, "Edit Server...");
		this.putValue(SHORT_DESCRIPTION, "edit registration data from selected server");
		this.putValue(SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		// The cast throws ClassCastException if the selection is not a ServerNode; MenuActions
		// enables this action only for server nodes.
		editServer((ServerNode)MainController.getInstance().treeManager.getSelectedNode());
	}

	public void editServer(ServerNode serverNode)
	{
		MainController.getInstance().treeManager.editServer(serverNode);
	}
}
