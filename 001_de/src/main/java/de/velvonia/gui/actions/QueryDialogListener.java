package de.velvonia.gui.actions;

import de.velvonia.gui.GuiUtils;
import de.velvonia.gui.SelectionDialog;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**Listener for the refresh button
 *
 */
class QueryDialogListener implements ActionListener
{

	/**
	 * These are fixed at construction, so refresh always targets this server and this dialog.
	 */
	final Server thisServer;
	final SelectionDialog nsSelectionDialog;
	final NewQueryOnSelectionAction eqtAction;

	/**
	 * Intended as listener for the query dialog
	 * Event handler has to know about both server and dialog
	 * to dynamically reload the data.
	 */
	QueryDialogListener(NewQueryOnSelectionAction eqtOpenCmd, Server serverObject, SelectionDialog nsDialog)
	{
		eqtAction = eqtOpenCmd;
		thisServer = serverObject;
		nsSelectionDialog = nsDialog;
	}

	
	/**
	 * Reloads namespaces through GuiUtils.loadNamespaces into the same dialog instance.
	 */
	public void actionPerformed(ActionEvent argo) 
	{
		// This will only take care of namespaces. It is the same for both 
		// type of connections	
		GuiUtils.loadNamespaces(thisServer, nsSelectionDialog); 

	}

}
