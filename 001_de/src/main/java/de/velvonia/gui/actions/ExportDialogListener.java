package de.velvonia.gui.actions;

import de.velvonia.gui.GuiUtils;
import de.velvonia.gui.SelectionDialog;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the refresh button
 *
 */
class ExportDialogListener implements ActionListener
{
	/**
	 * These are fixed at construction, so a refresh always reloads namespaces of the server chosen
	 * when the dialog was built.
	 */
	final Server thisServer;
	final SelectionDialog nsSelectionDialog;
	final ExportWizardAction eqtAction;
	
	/**
	 * Intended as listener for export dialog
	 * Event handler has to know about both server and dialog
	 * to dynamically reload the data.
	 */
	ExportDialogListener(ExportWizardAction eqtOpenCmd, Server serverObject, SelectionDialog nsDialog)
	{
			eqtAction = eqtOpenCmd;
			thisServer = serverObject;
			nsSelectionDialog = nsDialog;
	}
	
	
	/**
	 * Wired to the dialog's refresh button. It reloads the namespace list into the same dialog
	 * instance.
	 */
	@Override
	public void actionPerformed(ActionEvent arg0) 
	{
		// This will only take care of namespaces. It is the same for both 
		// type of connections	
		GuiUtils.loadNamespaces(thisServer, nsSelectionDialog); 
	}

}
