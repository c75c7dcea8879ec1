/*
 * Opens a MappedTablesDialog for one server node. The node is the event source when that is a
 * ServerNode, otherwise the navigator's selected server node. With neither, an information message
 * asks the user to select a server. Exceptions from the dialog are printed to standard error.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.MappedTablesDialog;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * Action to open mapped tables dialog
 *
 */
public final class ManageMappedTablesAction extends AbstractAction
{
	private static final Icon mappedTableIcon = IconManager.getIcon("mapped_table.png");
	
	/**
	 * Constructor
	 */
	public ManageMappedTablesAction()
	{
		putValue(Action.NAME, "Manage mapped tables ...");
		putValue(Action.SHORT_DESCRIPTION, "Manage mapped tables");
		putValue(Action.SMALL_ICON, mappedTableIcon);
	}
	
	public void actionPerformed(ActionEvent e) 
	{
		// Lets the action be fired directly from a tree node, passing the node as source, without
		// depending on the current navigator selection.
		if(e.getSource() instanceof ServerNode)
		{
			manageMappedTables((ServerNode)e.getSource());
		}
		else
		{
			ServerNode serverNode = MainController.getInstance().navigator.getSelectedServerNode();
			if(null != serverNode)
			{
				manageMappedTables(serverNode);
			}
			else
			{
				JOptionPane.showMessageDialog(MainController.getInstance().getWindow(), "Please select a Caché Server", "No Caché Server selected", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}
	
	private void manageMappedTables(ServerNode serverNode)
	{
		Server server = serverNode.getServer();

		try
		{
			// A new dialog is created for every invocation, and show receives the server taken
			// from the node.
			MappedTablesDialog dialogs = new MappedTablesDialog();
			// Open the mapped tables dialog for the server
			dialogs.show(server);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
	}
}
