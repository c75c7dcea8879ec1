/*
 * Swing action that asks the shared tree manager to add a new server group below the node
 * currently selected in the navigator. The constructor sets the label, tooltip and icon, and
 * actionPerformed casts the selection and delegates to the tree manager.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.GroupTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public final class AddServerGroupAction extends AbstractAction
{
	private static final Icon icon = IconManager.folderAddIcon;

	public AddServerGroupAction()
	{
		this.putValue(Action.NAME, "Add Server Group...");
		this.putValue(Action.SHORT_DESCRIPTION, "add a server group to server navigator");
		this.putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		// The cast expects the selection to be a GroupTreeNode; any other node type throws a
		// ClassCastException here.
		addGroupTo((GroupTreeNode)MainController.getInstance().treeManager.getSelectedNode());
	}

	private void addGroupTo(GroupTreeNode groupNode)
	{
		MainController.getInstance().treeManager.addGroup(groupNode);
	}
}
