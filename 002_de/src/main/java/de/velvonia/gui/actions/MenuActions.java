/*
 * Creates one instance of each application action and places them in the file, help, server and
 * view menus and the toolbar. The same Action object backs every item that uses it, so one
 * setEnabled call updates all of them. updateForNode switches enabling by node type: group nodes
 * enable the add and group actions, server nodes enable the per-server actions, and other nodes
 * disable everything it manages. Connect and disconnect are handled separately through
 * updateConnectionActions, which updateForSelection drives from a tree path.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.GroupTreeNode;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.namespaces.NamespaceItem;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JToolBar;
import javax.swing.tree.TreePath;

/**
 * Center repository of actions for menu, toolbar and popup context menu.
 *
 */
public final class MenuActions
{
	/**
	 * The fields are public so other classes can enable or fire actions directly. lastQueryAction
	 * and manageTablesAction keep their concrete types, and licenseAction is private and used here
	 * only by the help menu.
	 */
	public Action aboutAction = new AboutAction(); 
	public Action helpAction = new HelpAction();
	public Action reloadAction = new ReloadAction();
	public Action refreshAction2 = new RefreshAction2();
	public Action checkUpdateAction = new CheckUpdateAction();
	public Action exitAction = new ExitAction();
	public Action connectAction = new ConnectAction();
	public Action disconnectAction = new DisconnectAction();
	public Action startMonitorServiceAction = new StartMonitorServiceAction();
	public Action stopMonitorServiceAction = new StopMonitorServiceAction();
	public Action stopCacheAction = new StopCacheAction();
	public Action startCacheAction = new StartCacheAction();
	
	public Action refreshAction = new RefreshAction();
	
	public Action addServerAction = new AddServerAction();
	public Action removeServerAction = new RemoveServerAction();
	public Action autoRegisterAction = new AutoRegisterAction();
	public Action removeServerGroupAction = new RemoveServerGroupAction();
	public Action renameGroupAction = new RenameGroupAction();
	public Action editServerAction = new EditServerAction();
	public Action addServerGroupAction = new AddServerGroupAction();
	public Action copyServerAction = new CopyServerAction();
	public Action showVersionAction = new ShowVersionAction();
	public Action newQueryAction2 = new NewQueryAction2();
	public Action newQueryAction = new NewQueryAction();
	public Action viewCpfAction = new ViewCpfAction();
	public LastQueryAction lastQueryAction = new LastQueryAction();
	public ManageTablesAction manageTablesAction = new ManageTablesAction();
	public Action tunetableAction = new TunetableAction();
	public Action systemPortalAction = new SystemPortalAction();
	public Action openDocumentationAction = new OpenDocumentationAction();
	public Action sortAscendingAction = new SortAscendingAction();
	public Action sortDescendingAction = new SortDescendingAction();
	private Action licenseAction = new LicenseAction();
	public Action navigateLastAction = new NavigateLastAction();
	public Action openStudioAction = new OpenStudioAction();
	public Action openTerminalAction = new OpenTerminalAction();
	public Action explorerAction = new ExplorerAction();
	public Action encodePasswordsAction = new EncodePasswordsAction();
	public Action exportWizardAction = new ExportWizardAction();
	
	/**
	 * creates a new instance
	 */
	public MenuActions(JMenu fileMenu, JMenu helpMenu,JMenu serverMenu, JMenu viewMenu, JToolBar toolBar)
	{
		//set initial status
		stopCacheAction.setEnabled(false);
		// Initial enabling before any selection: cache and monitor start and stop, group editing,
		// server editing and copying, new query, portal and documentation start disabled, while
		// adding a server or a group stays possible.
		startCacheAction.setEnabled(false);
		startMonitorServiceAction.setEnabled(false);
		stopMonitorServiceAction.setEnabled(false);
		removeServerGroupAction.setEnabled(false);
		renameGroupAction.setEnabled(false);
		editServerAction.setEnabled(false);
		copyServerAction.setEnabled(false);
		
		addServerAction.setEnabled(true);
		addServerGroupAction.setEnabled(true);
		newQueryAction2.setEnabled(false);
		systemPortalAction.setEnabled(false);
		openDocumentationAction.setEnabled(false);
		
		//fill fileMenu
		fileMenu.add(exitAction);
		
		//fill helpMenu
		helpMenu.addSeparator();
		// The help menu gets a leading separator, which divides these items from anything the menu
		// already holds.
		helpMenu.add(refreshAction2);
		helpMenu.add(reloadAction);
		helpMenu.add(helpAction);
		helpMenu.addSeparator();
		helpMenu.add(checkUpdateAction);      
		helpMenu.add(aboutAction);
		helpMenu.addSeparator();
		helpMenu.add(licenseAction);
		
		//fill serverMenu
		serverMenu.add(newQueryAction2);
		serverMenu.add(newQueryAction);
		serverMenu.add(lastQueryAction);
		serverMenu.addSeparator();
		serverMenu.add(openStudioAction);
		serverMenu.add(openTerminalAction);
		serverMenu.add(viewCpfAction);
		serverMenu.addSeparator(); 
		serverMenu.add(exportWizardAction);
		serverMenu.addSeparator();
		serverMenu.add(autoRegisterAction);
		serverMenu.add(manageTablesAction);
		serverMenu.addSeparator();
		serverMenu.add(explorerAction);
		serverMenu.addSeparator();
		serverMenu.add(encodePasswordsAction);
		
		//fill viewMenu 
		viewMenu.add(connectAction);       
		viewMenu.add(disconnectAction);    
		viewMenu.addSeparator();
		viewMenu.add(addServerGroupAction);
		viewMenu.add(removeServerGroupAction);
		viewMenu.add(renameGroupAction);
		viewMenu.add(addServerAction);
		viewMenu.add(removeServerAction);
		viewMenu.add(editServerAction);
		viewMenu.add(copyServerAction);
		// autoRegisterAction also sits in the server menu, so both items share one enabled state.
		viewMenu.add(autoRegisterAction);
		viewMenu.add(refreshAction);
		viewMenu.addSeparator();
		viewMenu.add(systemPortalAction);
		viewMenu.add(openDocumentationAction);
		
		//fill toolbar
		toolBar.add(refreshAction);
		// The toolbar reuses the view menu's action objects, so enabling changes show in both
		// places.
		toolBar.addSeparator();
		toolBar.add(addServerGroupAction);
		toolBar.add(removeServerGroupAction);
		toolBar.add(renameGroupAction);
		toolBar.add(addServerAction);
		toolBar.add(removeServerAction);
		toolBar.add(editServerAction);
		toolBar.addSeparator();
		toolBar.add(sortAscendingAction);
		toolBar.add(sortDescendingAction);
		toolBar.addSeparator();
		toolBar.add(showVersionAction);
		
		// Starts with connect and disconnect both disabled, the same state as an empty selection.
		updateConnectionActions(false, true);
	}
	
	 /**
	 * only update associated actions with given {@link TreePath}
	 *
	 * @param path the selected tree path, or null
	 */
	public void updateForSelection(TreePath path)
	{
		// A null path disables both connect and disconnect.
		if(null == path)
		{
			updateConnectionActions(false, true);
			return;
		}
		// Every path component must be a CacheTreeNode, or this cast throws.
		CacheTreeNode node = (CacheTreeNode)path.getLastPathComponent();
		if(node instanceof ServerNode)
		{
			ServerNode serverNode = (ServerNode)node;
			newQueryAction2.setEnabled(true);
			// Only a server node uses the overload without refresh. A disconnected server enables
			// connect and disables disconnect, and a connected one the reverse.
			updateConnectionActions(serverNode.isConnected());
		}
		else if (node instanceof NamespaceItem)
		{
			// Namespace items allow a new query but neither connect nor disconnect.
			newQueryAction2.setEnabled(true);
			updateConnectionActions(false, true);
		}
		else
		{
		   newQueryAction2.setEnabled(false);
		   updateConnectionActions(false, true);
		}
	}

	/**
	* update connect/disconnect actions for given connected state
	* 
	* @param isConnected true if server is connected
	*/
	public void updateConnectionActions(boolean isConnected)
	{
		// Delegates with refresh false, so a disconnected state leaves connect enabled.
		updateConnectionActions(isConnected, false);
	}

	/**
	 * update connect/disconnect actions for given connected state
	 * 
	 * @param isConnected   true if server is connected
	 * @param refresh       if true, a disconnected state disables the connect action as well
	 */
	public void updateConnectionActions(boolean isConnected, boolean refresh)
	{
		// Cases: connected gives connect off and disconnect on; disconnected with refresh gives
		// both off; disconnected without refresh gives connect on and disconnect off.
		if (!isConnected && refresh)
		{
			connectAction.setEnabled(false);
		}
		else
		{
			connectAction.setEnabled(!isConnected);
		}
		
		disconnectAction.setEnabled(isConnected);
	}


	  /**
	 * only update associated actions with given node
	 * 
	 * @param node
	 *            the selected node, or null
	 */
	public void updateForNode(CacheTreeNode node)
	{
		// A null node falls through to the last branch, because instanceof is false for null, and
		// disables every action this method handles.
		if (node instanceof GroupTreeNode)
		{
			addServerAction.setEnabled(true);
			addServerGroupAction.setEnabled(true);
			renameGroupAction.setEnabled(true);
			copyServerAction.setEnabled(false);
			removeServerAction.setEnabled(false);
			removeServerGroupAction.setEnabled(true);
			renameGroupAction.setEnabled(true);
			editServerAction.setEnabled(false);
			openDocumentationAction.setEnabled(false);
			systemPortalAction.setEnabled(false);
			sortAscendingAction.setEnabled(true);
			sortDescendingAction.setEnabled(true);        
			// A group directly under the root while the root has just one child gets remove and
			// rename turned off again, so the only top-level group can be neither removed nor
			// renamed. With root children A and B, both actions stay enabled for A.
			if (node.getParent() == node.getRoot() && node.getRoot().getChildCount() == 1)
			{
				removeServerGroupAction.setEnabled(false);
				renameGroupAction.setEnabled(false);
			}
			else
			{
				removeServerGroupAction.setEnabled(true);
				renameGroupAction.setEnabled(true);
			}          
		}
		else if (node instanceof ServerNode)
		{
			// Server nodes disable the add actions, which cast the selection to a group node, and
			// enable copy, remove, edit, portal and documentation. Sorting is disabled.
			addServerAction.setEnabled(false);
			addServerGroupAction.setEnabled(false);
			copyServerAction.setEnabled(true);                               
			removeServerAction.setEnabled(true);
			removeServerGroupAction.setEnabled(false);
			renameGroupAction.setEnabled(false);
			editServerAction.setEnabled(true);
			openDocumentationAction.setEnabled(true);
			systemPortalAction.setEnabled(true);
			sortAscendingAction.setEnabled(false);
			sortDescendingAction.setEnabled(false);
		}
		else
		{
			addServerAction.setEnabled(false);
			addServerGroupAction.setEnabled(false); 
			copyServerAction.setEnabled(false);
			removeServerAction.setEnabled(false);
			removeServerGroupAction.setEnabled(false);
			renameGroupAction.setEnabled(false);
			editServerAction.setEnabled(false);
			openDocumentationAction.setEnabled(false);
			systemPortalAction.setEnabled(false);
			sortAscendingAction.setEnabled(false);
			sortDescendingAction.setEnabled(false);
		}
	}
}
