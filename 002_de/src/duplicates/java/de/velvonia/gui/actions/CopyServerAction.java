/*
 * Copies the selected server into the group that already holds it by passing the parent group node
 * and the server node to the tree manager.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.GroupTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Create a copy of selected server
 *
 */
public final class CopyServerAction extends AbstractAction
{
	private static final Icon icon = IconManager.serverAddIcon;

	/**
	 * creates a new copy server action
	 */
	public CopyServerAction()
	{
		this.putValue(NAME, "Copy Server...");
		this.putValue(SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		// Both casts expect the selection to be a ServerNode whose parent is a GroupTreeNode.
		// MenuActions enables this action only when a server node is selected.
		ServerNode selectedNode = (ServerNode)MainController.getInstance().treeManager.getSelectedNode();
		GroupTreeNode parent = (GroupTreeNode)selectedNode.getParent();
		
		MainController.getInstance().treeManager.copyServer(parent, selectedNode);
	}
}
