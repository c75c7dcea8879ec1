/*
 * Opens an ExportWizard for one server and one namespace, chosen through up to two passes of a
 * modal SelectionDialog. The server is MainController.getCurrentServer() or, when that is null, a
 * row picked from a list of all servers flattened from the preference groups. The namespace is the
 * selected NamespaceTreeNode in the navigator, or else a row picked from a list filled from the
 * metadata cache. Between the two choices the resource loader may open a server or namespace setup
 * prompt and end the action. The last used server and namespace, kept in
 * MainController.preferences, preselect the lists.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.GuiUtils;
import de.velvonia.gui.MainController;
import de.velvonia.gui.SelectionDialog;
import de.velvonia.gui.ExportWizard;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.h.NamespaceTreeNode;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.Icon;

/**
 * This action displays a dialog to manage export options
 *
 */
public final class ExportWizardAction extends AbstractAction
{

	/**
	 * Creates the Action and sets the According Properties
	 * 
	 */
	public ExportWizardAction()
	{ 
		putValue(Action.NAME, "Export Wizard...");
		putValue(Action.SHORT_DESCRIPTION, "open a dialog to manage selection and export data");

		Icon exportIcon = IconManager.getIcon("text_exports.png");
		putValue(Action.SMALL_ICON,exportIcon);
	}



	public void actionPerformed(ActionEvent e) 
	{
		try
		{
			// Read before any dialog opens, so the navigator selection at the moment the action
			// fires decides whether the namespace prompt is skipped further down.
			CacheTreeNode selectedNode = MainController.getInstance().navigator.getSelectedNode();

			Server server = MainController.getCurrentServer();		
			String selectedNsName = null;
			SelectionDialog nsSelectionDialog = null;

			// Only this branch creates the dialog; when a current server exists the user is not
			// asked for a server at all.
			if (null == server) // no current server, ask for one
			{
				nsSelectionDialog = new SelectionDialog(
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
					// Matching ignores case and uses the logical name; if several servers match,
					// the last one in the list wins, and with no match the first row is
					// preselected instead.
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
				nsSelectionDialog.messageLabel.setText("Please select Cache-Server");

				//  center dialog on parent frame (main window)
				GuiUtils.centerOnParent(nsSelectionDialog); 

				// The dialog is modal, so setVisible blocks until it closes and the checks below
				// see the user's final choice.
				nsSelectionDialog.setVisible(true);

				if( nsSelectionDialog.isCancelled() ) {
					return;
				}


				// The "lastServer" preference is only written when a row is actually selected.
				if( -1 != nsSelectionDialog.list.getSelectedIndex())
				{
					server = (Server) nsSelectionDialog.list.getSelectedValue();
					MainController.preferences.put("lastServer", server.toString());
				}
			}	




			// Each readiness check either opens its setup prompt and ends the action, or lets it
			// continue; both run whichever way the server was obtained.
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


			// Only Prompt for namespace here if user did not select 
			// some NS in navigator.
			if( selectedNode != null && 
					selectedNode instanceof NamespaceTreeNode
			){ 
				// The tree node's toString is taken as the namespace name.
				selectedNsName = selectedNode.toString();
			}
			else
			{ 	
				List<String> namespaces = 
						MainController.getInstance().getMetadataCache().getNamespaces(server);
				// Reuses the server dialog when one was created above, so the user sees one window
				// whose list is replaced by the namespaces.
				if (nsSelectionDialog == null) {
					nsSelectionDialog = new SelectionDialog(
							(Frame) MainController.getInstance().getWindow(), 
							"Please select",  
							true // modal dialog
					);			
				}

				GuiUtils.fillNamespaces(namespaces, nsSelectionDialog);
				final Server thisServer = server;			
				// The refresh button gets an ExportDialogListener bound to this server and dialog,
				// which hands both to GuiUtils.loadNamespaces.
				nsSelectionDialog.refreshButton.addActionListener(
						new ExportDialogListener(this, thisServer, nsSelectionDialog));

				// preselect the last used namespace
				String lastNamespace = MainController.preferences.get(server.getLogicalName()+"/lastNamespace", "");
				// The key is the logical name plus "/lastNamespace", e.g. "DEV/lastNamespace"; an
				// empty value selects the first row, otherwise that name is selected if it is in
				// the list.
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

				// Second modal pass; blocks until the namespace dialog is closed.
				nsSelectionDialog.setVisible(true);

				if( nsSelectionDialog.isCancelled() ) {
					return;
				}


				if( -1 != nsSelectionDialog.list.getSelectedIndex())
				{
					selectedNsName =  (String)nsSelectionDialog.list.getSelectedValue();
				}
			} // End namespace selectionation dialog


			// Ends without opening the wizard when no namespace was chosen or the name is blank,
			// e.g. "  ".
			if(selectedNsName == null || selectedNsName.trim().length() == 0){
				return;
			}

			new ExportWizard(server, selectedNsName).show(); // launch dialog

		}catch(Exception ex){ 
			// Exceptions are only printed to the standard error stream; no message is shown to the
			// user here.
			ex.printStackTrace();
		}
	}
}
