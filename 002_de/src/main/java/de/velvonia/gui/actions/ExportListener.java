/*
 * ExportWizardAction adds this listener to the select dialog's refresh button. Each click reloads
 * the namespaces of the fixed server into that same dialog through DialogUtils.loadNamespaces.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.DialogUtils;
import de.velvonia.gui.SelectDialog;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//reloads the namespaces of the server into the dialog
class ExportListener implements ActionListener
{
	final Server server;
	final SelectDialog dialog;
	final ExportWizardAction owner;

	ExportListener(ExportWizardAction owner, Server server, SelectDialog dialog) {
		this.owner = owner;
		this.server = server;
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		DialogUtils.loadNamespaces(server, dialog);
	}
}
