/*
 * Swing action that asks the shared tree manager to add a new server below the node currently
 * selected in the navigator. The constructor sets the label, tooltip and icon, and actionPerformed
 * only casts the selection and delegates to the tree manager.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.GroupTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public final class AddServerAction extends AbstractAction
{
	private static final Icon icon = IconManager.serverAddIcon;

	public AddServerAction()
	{
		this.putValue(Action.NAME, "Add Server...");
		this.putValue(Action.SHORT_DESCRIPTION, "add server to server navigator");
		this.putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		// The cast expects the selection to be a GroupTreeNode; any other node type throws a
		// ClassCastException here.
		addServerTo((GroupTreeNode)MainController.getInstance().treeManager.getSelectedNode());
	}

	private void addServerTo(GroupTreeNode groupNode)
	{
		MainController.getInstance().treeManager.addServer(groupNode);
	}
}
