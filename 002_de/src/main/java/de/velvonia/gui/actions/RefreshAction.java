/*
 * Action that refreshes the node selected in the navigator. A server node gets a full reset: its
 * cached timestamp and namespace list are cleared, the server configuration is saved, and the
 * connection is cycled through the menu's disconnect and connect actions. Any other node refreshes
 * itself.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.StatusDisplay;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class RefreshAction extends AbstractAction {

	private static final Icon icon = new ImageIcon(IconManager.class.getResource("refresh.png"));

	public RefreshAction() {
		putValue(NAME, "Refresh");
		putValue(SHORT_DESCRIPTION, "Reload metadata and clear cached metadata e.g. Namespaces and schemas");
		putValue(SMALL_ICON, icon);
	}

	@Override
	public void actionPerformed(ActionEvent e) { 
		
		final CacheTreeNode node = MainController.getInstance().treeManager.getSelectedNode();
		if (node instanceof ServerNode)
		{
			refreshServer((ServerNode)node);
		}
		else
		{
			node.refresh();
		}
		
	}

	private void refreshServer(ServerNode node) {
		final StatusDisplay status = MainController.getInstance().navigator;
		final Server server = node.getServer();

		try {
			status.setStatus("refresh for " + server.getLogicalName());
			server.setCachetimestamp(null);
			// The cleared values are saved before the reconnect, so the stored configuration no
			// longer holds the old namespaces.
			server.setNamespaces(new Namespace[] {});
			MainController.getInstance().serverConfig.save();

			
			final MenuActions menu = MainController.getInstance().actions;  
			// Disconnect must run before connect; both receive a synthetic event whose source is
			// the node and whose id is -1.
			menu.disconnectAction.actionPerformed(new ActionEvent(node, -1, ""));
			menu.connectAction.actionPerformed(new ActionEvent(node, -1, ""));

		}
		catch (Exception ex) {
			ErrorReporter.reportException(ex);
		}
	}

}
