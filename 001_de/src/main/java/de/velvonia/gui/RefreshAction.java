/*
 * Refreshes whatever the navigator has selected: on the root, after a yes/no confirmation, it
 * clears the whole namespace cache; on a server node it resets that server's namespaces and
 * reconnects if connected; on a node holding a session view it calls that view's refresh. Nodes of
 * other kinds are left alone.
 */
package de.velvonia.gui;

import de.velvonia.gui.actions.ActionManager;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

class RefreshAction extends AbstractAction {

    RefreshAction() {
        putValue(Action.NAME, "Refresh ");
        putValue(Action.SHORT_DESCRIPTION, "Reload metadata and clear cached metadata e.g. Namespaces and schemas");
        putValue(Action.SMALL_ICON, IconManager.getIcon("refresh.png"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        CacheTreeNode node = MainController.getInstance().navigator.getSelectedNode();

        if (node.isRoot()) {
            int result = JOptionPane.showConfirmDialog(MainController.getInstance().getWindow(),
                    "Do you really want to clear all local saved meta?",
                    "delete all cached meta data?",
                    JOptionPane.YES_NO_OPTION);
            // Any answer but yes, including closing the dialog, leaves the cache as it is.
            if (result != JOptionPane.YES_OPTION) {
                return;
            }
            MainController.getInstance().getMetadataCache().clearNamespaceCache();
        } else if (node instanceof ServerNode){
                 refreshServer((ServerNode)node);
        } else if (node.getUserObject() != null && node.getUserObject() instanceof SessionView) {
            ((SessionView) node.getUserObject()).refresh();
        }

    }

    /**
     * Shows a status message, resets only this server's cached namespaces and, while the node
     * reports a successful connection, disconnects and then connects again with events whose
     * source is the node. Disconnect must come first so connect starts fresh. Any exception is
     * passed to the error reporter, not thrown.
     */
    private void refreshServer(ServerNode serverNode) {
        {
                StatusDisplay status = MainController.getInstance().statusBar;

                Server selectedServer = serverNode.getServer();
                try {
                    status.setLabelText("refresh meta data for " + selectedServer.getLogicalName());
                    MainController.getInstance().getMetadataCache().resetNamespaces(selectedServer);
                    // reconnect an open connection so the metadata is reloaded
                    if ( serverNode.isSuccess() ) {
                        ActionManager actionManager = MainController.getInstance().menuBuilder;

                        actionManager.disconnectAction.actionPerformed(new ActionEvent ( serverNode, -1, ""));
                        actionManager.connectAction.actionPerformed(new ActionEvent ( serverNode, -1, ""));
                    }
                } catch (Exception ee) {
                    ErrorReporter.report(ee);
                }
            }

    }
}
