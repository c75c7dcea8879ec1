/*
 * Opens an export wizard for a server and a namespace taken from the current context. With no
 * selected server, a modal SelectDialog lists all configured servers and preselects the one whose
 * logical name matches the lastServer preference. After the same license checks as the connect
 * action, the namespace comes either from a selected NamespaceItem or from the same dialog, reused
 * and refilled with the server's namespaces. The chosen server is stored back under lastServer.
 * The wizard opens only for a non-blank namespace.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.DialogUtils;
import de.velvonia.gui.ExportWizard;
import de.velvonia.gui.MainController;
import de.velvonia.gui.SelectDialog;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.namespaces.NamespaceItem;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.Icon;

/**
 * Context menu = open exportWizard.
 *
 */
public final class ExportWizardAction extends AbstractAction
{
	private static final Icon icon = IconManager.docExportIcon;

	/**
	 * constructor
	 */
	public ExportWizardAction()
	{
		this.putValue(NAME, "Export Wizard...");
		this.putValue(SHORT_DESCRIPTION, "open a dialog to manage selection and export data");
		this.putValue(SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent event)
	{
		try
		{
			CacheTreeNode selectedNode = MainController.getInstance().treeManager.getSelectedNode();
			Server server = MainController.getSelectedServer();
			// Kept in scope so the namespace step can reuse the server dialog instead of creating
			// a second one.
			SelectDialog dialog = null;
			if (null == server)
			{// show select server dialog
				dialog = new SelectDialog((Frame)MainController.getInstance().getFrame(),"Please select", true);
				List allServers = DialogUtils.getAllServers(MainController.getInstance().serverConfig.getGroups());
				String lastServer = MainController.getInstance().prefs.get("lastServer", "");
				Server targetServer = null;
				DefaultListModel listModel = new DefaultListModel();
				for (Iterator iterator = allServers.iterator(); iterator.hasNext();)
				{
					Server singleServer = (Server) iterator.next();
					// The match ignores case, and if several servers match, the last one in list
					// order wins.
					if(singleServer.getLogicalName().equalsIgnoreCase(lastServer))
					{
						targetServer = singleServer;
					}
					listModel.addElement(singleServer);
				}
				dialog.list.setModel(listModel);
				if (null != targetServer)
				{
					dialog.list.setSelectedValue(targetServer, true);
				}
				else
				{
					// With no remembered server found, the first row is preselected.
					dialog.list.getSelectionModel().setSelectionInterval(0, 0);
				}
				dialog.messageLabel.setText("Please select Cache-Server");

				//center and show
				DialogUtils.center(dialog);
				dialog.setVisible(true);

				if (dialog.isConfirmed())
				{
					return;
				}
				// getSelectedIndex returns -1 when nothing is selected, and server then stays
				// null.
				if (-1 != dialog.list.getSelectedIndex())
				{
					server = (Server) dialog.list.getSelectedValue();
					// The preference is written from toString but matched against getLogicalName
					// above, so preselection works only while the two agree.
					MainController.getInstance().prefs.put("lastServer", server.toString());        
				}
			}
			if(MainController.getInstance().sessionChecker.isFree() && !MainController.getInstance().sessionChecker.isServerAllowed(server))
			{
				//display license dialog
				MainController.getInstance().sessionChecker.showLicenseDialog();
				return;
			}
			else if(MainController.getInstance().sessionChecker.isStandard() && !MainController.getInstance().sessionChecker.isWithinSeatLimit(server))
			{
				MainController.getInstance().sessionChecker.showSeatInfo();
				return;
			}
			String selectedNamespace = null;
			// A NamespaceItem selection skips the namespace dialog, and its toString is taken as
			// the namespace name.
			if(  selectedNode != null && selectedNode instanceof NamespaceItem)
			{
				//get the namespace name
				selectedNamespace = selectedNode.toString();
			}
			else
			{
				//show namespace dialog
				List namespaces = MainController.getInstance().getServiceConnector().listNamespaces(server);
				// Reuses the dialog from the server step when there was one, so the same window is
				// shown again with new content.
				if(null == dialog)
				{
					dialog = new SelectDialog((Frame)MainController.getInstance().getFrame(),"Please select", true);                
				}
				// The refresh button listener added next reloads this server's namespaces into the
				// same dialog.
				DialogUtils.fillDialog(namespaces, dialog);
				//make callback on refresh button
				
				dialog.refreshButton.addActionListener(new ExportListener(this,server,dialog));
				// The last namespace is read per server under the key logicalName/lastNamespace.
				// An empty value preselects the first row; any other value is selected if it is in
				// the list.
				String lastNamespace = MainController.getInstance().prefs.get(server.getLogicalName()+"/lastNamespace", "");
				if(lastNamespace.length() == 0)
				{
					dialog.list.getSelectionModel().setSelectionInterval(0, 0); 
				}
				else
				{
					dialog.list.setSelectedValue(lastNamespace, true);
				}
				dialog.messageLabel.setText("Please select Namespace at " + server.getLogicalName());
				//center and show
				DialogUtils.center(dialog);
				dialog.setVisible(true);
				if (dialog.isConfirmed())
				{
					return;
				}
				if (-1 != dialog.list.getSelectedIndex())
				{
					selectedNamespace = (String)dialog.list.getSelectedValue();                     
				}
			}
			// No selection or a blank name ends the action without opening the wizard.
			if(null == selectedNamespace || selectedNamespace.trim().length() ==0)
			{
				return;
			}
			//open exportWizard
			ExportWizard exportWizard = new ExportWizard( server, selectedNamespace );
			exportWizard.show();
			
		}
		catch (Exception e)
		{
			// Any failure along the way, including the namespace listing, is only printed to
			// standard error.
			e.printStackTrace();
		}
	}
}
