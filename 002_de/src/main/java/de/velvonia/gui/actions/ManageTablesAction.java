/*
 * Shows a MappedTablesDialog for a tree node's server. The node is the event source when a
 * ServerNode fires the event, otherwise the tree manager's selected server node.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.MappedTablesDialog;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Maintain mapped tables from selected server node
 *
 */
public final class ManageTablesAction extends AbstractAction
{
	private static final Icon icon = IconManager.mappedTableIcon;

	/**
	 * creates a new server mapped table action
	 */
	public ManageTablesAction()
	{
		this.putValue(NAME, "Manage mapped tables ...");
		this.putValue(SHORT_DESCRIPTION, "Manage mapped tables");
		this.putValue(SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		// A ServerNode source opens the dialog for itself, whatever the current selection is.
		if(actionEvent.getSource() instanceof ServerNode)
		{
			showMappedTables(( (ServerNode)actionEvent.getSource() ));
		}
		else
		{
			ServerNode serverNode = MainController.getInstance().treeManager.getSelectedServerNode();
			// Nothing happens when no server node is selected.
			if(null != serverNode)
			{
				showMappedTables(serverNode);
			}
		}
	}

	private void showMappedTables(ServerNode serverNode)
	{
		Server server = serverNode.getServer();
		try
		{
			MappedTablesDialog mappedDialog = new MappedTablesDialog();
			mappedDialog.show(server);
		} catch (Exception e)
		{

		}
	}
}
