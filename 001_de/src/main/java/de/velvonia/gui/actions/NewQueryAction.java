/*
 * Opens a SQL editor tab after two prompts in one modal SelectionDialog: first a server from all
 * configured servers, then a namespace of that server loaded from the metadata cache. Before any
 * prompt the resource loader can stop the action when a required server or namespace is over its
 * connection limit; after the server choice, readiness of that server is checked the same way. The
 * chosen server and namespace are written to MainController.preferences, and the menu's
 * lastQueryAction is renamed after each write. A NewQueryDialogListener on the refresh button
 * calls back into reloadNamespaces, which resets the cached namespaces and refills the same dialog
 * through populateDialog.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.GuiUtils;
import de.velvonia.gui.MainController;
import de.velvonia.gui.SelectionDialog;
import de.velvonia.gui.editor.SqlEditorTab;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * This Action opens a new query after asking for the server
 * and the namespace in a dialog.
 */
public final class NewQueryAction extends AbstractAction
{


	public NewQueryAction()
	{
		putValue(Action.NAME, "New Query");
		Icon tableIcon = IconManager.getIcon("sqlplain.png");
		putValue(Action.SMALL_ICON, tableIcon);
		putValue(Action.SHORT_DESCRIPTION, "Open new Query with a Dialog for object selection");
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O,InputEvent.CTRL_DOWN_MASK));
		
	}



	public void actionPerformed(ActionEvent event)
	{
		// These checks use isOverConnectionLimit and run before the user is asked anything; the
		// later checks test readiness of the chosen server instead.
		if( 
				MainController.getInstance().resourceLoader.isServerRequired() && 
				MainController.getInstance().resourceLoader.isOverConnectionLimit()
		){
			MainController.getInstance().resourceLoader.promptServerSetup();
			return;
		}

		if(
				MainController.getInstance().resourceLoader.isNamespaceRequired() && 
				MainController.getInstance().resourceLoader.isOverConnectionLimit()
		){
			MainController.getInstance().resourceLoader.promptNamespaceSetup();
			return;
		}



		try 
		{
			SelectionDialog dialog; // we should keep the very same dialog object while refreshing
			dialog = new SelectionDialog(
					(Frame) MainController.getInstance().getWindow(), 
					"Please select", 
					true // modal dialog
			);

			// Kept final so that the refresh listener and both prompts work on the very same
			// dialog object.
			final SelectionDialog nsSelectionDialog = dialog; 
			List<Server> servers = GuiUtils.flattenServers(
					MainController.getInstance().userPreferences.getGroups());

			// preselect the last used server
			String lastServerName = MainController.preferences.get("lastServer", "");
			Server lastServerObject = null;			
			DefaultListModel<Server> lm = new DefaultListModel<>();
			for(Server srv : servers )
			{
				// Case-insensitive match on the logical name; the last match wins, and with no
				// match the first row is preselected.
				if(srv.getLogicalName().equalsIgnoreCase(lastServerName)) {
					lastServerObject = srv;
				}			
				lm.addElement(srv);
			}

			nsSelectionDialog.list.setModel(lm);


			if(null != lastServerObject) { 
				nsSelectionDialog.list.setSelectedValue(lastServerObject, true); 
			}else{		
				nsSelectionDialog.list.getSelectionModel().setSelectionInterval(0, 0);
			}
			
			nsSelectionDialog.messageLabel.setText("Please select Caché-Server");
			//  center dialog on parent frame (main window)
			GuiUtils.centerOnParent(nsSelectionDialog); 

			// Modal: execution waits here until the server prompt is closed.
			nsSelectionDialog.setVisible(true);


			if( nsSelectionDialog.isCancelled() ) {
				return;
			}


			// With no row selected the action ends silently.
			if( -1 == nsSelectionDialog.list.getSelectedIndex()) return;
			Server server = (Server) nsSelectionDialog.list.getSelectedValue();			


			// Attached after the server prompt has closed, so a refresh click can only come during
			// the namespace prompt, where populateDialog shows the button.
			nsSelectionDialog.refreshButton.addActionListener(
					new NewQueryDialogListener (this, server, nsSelectionDialog));



			// Update Preference System (last used server)
			MainController.preferences.put("lastServer", server.toString());		
			// The menu label changes right away, even if the action ends at a setup prompt below.
			MainController.getInstance().menuBuilder.lastQueryAction.updateName();


			if( 
					MainController.getInstance().resourceLoader.isServerRequired() && 
					!MainController.getInstance().resourceLoader.isServerReady( server) 
			){
				MainController.getInstance().resourceLoader.promptServerSetup();
				return;
			}
			if(
					MainController.getInstance().resourceLoader.isNamespaceRequired() && 
					! MainController.getInstance().resourceLoader.isNamespaceReady(server)
			){
				MainController.getInstance().resourceLoader.promptNamespaceSetup();
				return;
			}



			// fill the dialog with the namespaces of the selected server
			List<String> namespaces = 
					MainController.getInstance().getMetadataCache().getNamespaces(server);
			final Server thisServer = server;
			// Replaces the server rows with namespace names in the same dialog.
			populateDialog(namespaces, nsSelectionDialog);

			// preselect the last used namespace
			String lastNamespace = MainController.preferences.get(server.getLogicalName()+"/lastNamespace", "");
			// Key is "<logicalName>/lastNamespace"; an empty value selects the first row,
			// otherwise the stored name is selected if present.
			if(lastNamespace.length() == 0){
				nsSelectionDialog.list.getSelectionModel().setSelectionInterval(0, 0); 
			}else{
				nsSelectionDialog.list.setSelectedValue(lastNamespace, true);
			}

			// Now handle text labels depending on the server type 
			if(thisServer.isJDBCConnection())
			{
				nsSelectionDialog.messageLabel.setText("Please select database at "+thisServer.getLogicalName());
			}else{
				nsSelectionDialog.messageLabel.setText("Please select Namespace at "+thisServer.getLogicalName());
			}

			//  center dialog on parent frame (main window)
			GuiUtils.centerOnParent(nsSelectionDialog); 

			nsSelectionDialog.setVisible(true);

			if( nsSelectionDialog.isCancelled() ) { 
				return;
			}


			if( -1 == nsSelectionDialog.list.getSelectedIndex())
			{ 
				return;
			}
			String uname =  (String)nsSelectionDialog.list.getSelectedValue();	
			// Blank names such as "  " end the action before any preference is written.
			if( uname == null || uname.trim().length() == 0){
				return;
			}

			// Update Preference System (last used namespace)
			MainController.preferences.put(server.getLogicalName()+"/lastNamespace", uname);
			// After this write the label becomes namespace@server, e.g. "USER@DEV".
			MainController.getInstance().menuBuilder.lastQueryAction.updateName();

			// Connection and Namespace are fetched for the same server and namespace and passed
			// together to the new tab; no navigator node is passed to openTab.
			Connection connection = MainController.getInstance().getMetadataCache().getConnection(server, uname);
			Namespace proxy = MainController.getInstance().getMetadataCache().getNamespace(server, uname);
			SqlEditorTab sqlTab = new  SqlEditorTab(
					connection, server, proxy
			); 

			MainController.getInstance().openTab(sqlTab, null);
		}catch(Exception ex) { 
			ErrorReporter.report(ex);
		}

	}


	/**
	 * Builds a new list model instead of editing the old one, so a refresh discards the old rows
	 * and any selection; each entry is added through toString, and an empty list gives an empty
	 * model.
	 */
	private void populateDialog(List <String> namespaces, SelectionDialog nsSelectionDialog)
	{
		nsSelectionDialog.showRefreshButton();
		DefaultListModel<String> lm = new DefaultListModel<>();
		for(Object ns : namespaces )
		{
			lm.addElement(ns.toString());
		}
		nsSelectionDialog.list.setModel(lm);
	}

	/**
	 * Refreshes the server's metadata and reloads its namespaces into the dialog.
	 */
	void reloadNamespaces(Server serverObject, SelectionDialog nsSelectionDialog)
	{
		// Order matters: the server's namespaces are reset in the cache before being read again,
		// and the result then replaces the dialog's list; failures go to ErrorReporter and leave
		// the dialog as it was.
		try { 
			MainController.getInstance().getMetadataCache().resetNamespaces(serverObject);
			List<String> namespaces = MainController.getInstance().getMetadataCache().getNamespaces(serverObject);
			populateDialog(namespaces, nsSelectionDialog);			
		}catch(Exception except){ 
			ErrorReporter.report(except);
		}
	}
}
