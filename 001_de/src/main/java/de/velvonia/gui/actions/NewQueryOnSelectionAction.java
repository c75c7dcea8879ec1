/*
 * Opens a SQL editor tab scoped to the current selection. The server is
 * MainController.getCurrentServer(), or a row picked in a modal dialog when that is null. The
 * namespace is a selected NamespaceTreeNode, or a row picked from the server's namespaces when the
 * selection is something else. When both prompts are shown they share one SelectionDialog.
 * Afterwards server and namespace are stored in MainController.preferences, the menu's
 * lastQueryAction label is refreshed, and the tab opens together with the selected navigator node.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.GuiUtils;
import de.velvonia.gui.MainController;
import de.velvonia.gui.SelectionDialog;
import de.velvonia.gui.editor.SqlEditorTab;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.h.NamespaceTreeNode;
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
 * Package-private, so only classes in this package can create it; bound to Ctrl+Q.
 */
final class NewQueryOnSelectionAction extends AbstractAction {

	 NewQueryOnSelectionAction()
	{
		putValue(Action.NAME, "New Query on selection");
		Icon tableIcon = IconManager.getIcon("sqlplain.png");
		putValue(Action.SMALL_ICON, tableIcon);
		putValue(Action.SHORT_DESCRIPTION, "New Query on selected object");
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Q,InputEvent.CTRL_DOWN_MASK));
	}


	public void actionPerformed(ActionEvent e) {

		try  {

			// Variable to hold an instance of selected node
			CacheTreeNode selectedNode = MainController.
					getInstance().
					navigator.getSelectedNode();

			// currently selected server, if any
			Server server = MainController.getCurrentServer();		
			SelectionDialog dialog = null;
			
			// The server prompt appears only when no current server is known.
			if( null == server ) // then prompt for the server select using a dialog
			{

				dialog = new SelectionDialog(
						(Frame) MainController.getInstance().getWindow(), 
						"Please select", 
						true // modal dialog
				);


				// flat list of all configured servers
				List<Server> servers = GuiUtils.flattenServers(
						MainController.getInstance().userPreferences.getGroups());

				// preselect the last used server
				String lastServerName = MainController.preferences.get("lastServer", "");
				Server lastServerObject = null;			
				DefaultListModel<Server> lm = new DefaultListModel<>();
				for(Server srv : servers )
				{
					// Case-insensitive match on the logical name; the last match wins, else the
					// first row is preselected.
					if(srv.getLogicalName().equalsIgnoreCase(lastServerName)) {
						lastServerObject = srv;
					}			
					lm.addElement(srv);
				}
				dialog.list.setModel(lm);


				if(null != lastServerObject) { 
					dialog.list.setSelectedValue(lastServerObject, true); 
				}else{		
					dialog.list.getSelectionModel().setSelectionInterval(0, 0);
				}
				dialog.messageLabel.setText("Please select Cache-Server");

				//  center dialog on parent frame (main window)
				GuiUtils.centerOnParent(dialog); 

				// Modal: waits here until the server prompt closes.
				dialog.setVisible(true);

				if( dialog.isCancelled() ) {
					return;
				}


				if( -1 != dialog.list.getSelectedIndex())
				{
					server =  (Server) dialog.list.getSelectedValue();			
					MainController.preferences.put("lastServer", server.toString());
				}

			}


			// Each failed check opens its setup prompt and ends the action before any namespace is
			// read.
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

			if(!server.isJDBCConnection())
			{

			}


			String namespace = null;
			// A namespace node in the navigator is used directly by its toString, and no namespace
			// prompt appears.
			if( selectedNode != null && 
					selectedNode instanceof NamespaceTreeNode
			){ 
				namespace = selectedNode.toString();
			}
			else
			{ // prompt to select namespace		

				List<String> namespaces = 
						MainController.getInstance().getMetadataCache().getNamespaces(server);

				

				// Reuses the server dialog when it exists, so the namespace list replaces the
				// server list in one window.
				if (dialog == null) {
					dialog = new SelectionDialog(
							(Frame) MainController.getInstance().getWindow(), 
							"Please select",  
							true // modal dialog
					);
				}

				final Server thisServer = server;
				final SelectionDialog nsSelectionDialog = dialog; 				
				// fill the dialog with the namespaces
				GuiUtils.fillNamespaces(namespaces, nsSelectionDialog);
			
				// The refresh button gets a QueryDialogListener, which hands this server and
				// dialog to GuiUtils.loadNamespaces.
				nsSelectionDialog.refreshButton.addActionListener(
					new QueryDialogListener(this, thisServer, nsSelectionDialog));


				// If there are namespaces available, preselect the last used one
				if(dialog.list.getModel().getSize() > 0){
					// Reached only when the list has at least one row; with an empty list no
					// prompt is shown and namespace stays null.
					String lastNamespace = MainController.preferences.get(server.getLogicalName()+"/lastNamespace", "");
					if(lastNamespace.length() == 0){
						dialog.list.getSelectionModel().setSelectionInterval(0, 0); 
					}else{
							dialog.list.setSelectedValue(lastNamespace, true);
					}

					// Now handle text labels depending on the server type 
					if(thisServer.isJDBCConnection())
					{
						dialog.messageLabel.setText("Please select database at "+thisServer.getLogicalName());
					}else{
						dialog.messageLabel.setText("Please select Namespace at "+thisServer.getLogicalName());
					}

					//  center dialog on parent frame (main window)
					GuiUtils.centerOnParent(dialog); 

					dialog.setVisible(true);

					if( dialog.isCancelled() ) { 
						return;
					}


					// Only a selected row sets namespace; with no selection it keeps its previous
					// value.
					if( -1 != dialog.list.getSelectedIndex())
					{
						namespace =  (String)dialog.list.getSelectedValue();
					}
				}

			}

			// The server is written here even when it came from getCurrentServer rather than the
			// dialog; the namespace key is written only when a namespace is known.
			MainController.preferences.put("lastServer", server.toString());
			if(namespace != null)
					MainController.preferences.put(server.getLogicalName()+"/lastNamespace", namespace);

			// Updates the list of recently used objects in the menu
			MainController.getInstance().menuBuilder.lastQueryAction.updateName();


			
			// Both lookups use the same server and namespace pair that was just stored.
			Connection connection = MainController.getInstance().getMetadataCache().getConnection(server, namespace);
			Namespace nsProxyObject = MainController.getInstance().getMetadataCache().getNamespace(server, namespace);
			SqlEditorTab sqlTab = new  SqlEditorTab(connection, server, nsProxyObject
					
			);
			// The selected navigator node is passed along with the tab.
			MainController.getInstance().openTab(sqlTab, selectedNode);
		}catch(Exception ex) { 
			ErrorReporter.report(ex);
		}
	}

}
