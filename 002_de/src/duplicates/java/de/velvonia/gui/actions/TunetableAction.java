/*
 * Action that runs the service connector's tuneTables for the namespace selected in the navigator,
 * passing "*" as the table argument and the server of the node the tree manager reports as the
 * selected server node.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.namespaces.NamespaceItem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class TunetableAction extends AbstractAction {

	private static final Icon icon = new ImageIcon(IconManager.class.getResource("tunenamespace.png"));
	
	/**
	 * The constructor is package-private, so instances can only be created within this package.
	 */
	TunetableAction() {
		putValue(NAME, "Tunetable");
		putValue(SMALL_ICON, icon);
		putValue(SHORT_DESCRIPTION, "Tunetable calculate the column selectivity for a all tables in namespace");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
	    try {
	        ServerNode node = MainController.getInstance().treeManager.getSelectedServerNode();
	        // Without a server node, or when the selected node is not a NamespaceItem, the action
	        // does nothing. The node's toString serves as the namespace name, and errors go to
	        // ErrorReporter.
	        if (null == node) {
	          return;
	        }
	        
	        CacheTreeNode n = MainController.getInstance().treeManager.getSelectedNode();
	        if (n instanceof NamespaceItem)
	        {
	          final String namespace = n.toString();
	          MainController.getInstance().getServiceConnector().tuneTables(node.getServer(), namespace,"*");
	        }
        } catch (Exception ex) {
              ErrorReporter.reportException(ex);
        }
	}

}
