/*
 * Swing action that drops the first folder entry from the script navigator tree and clears the
 * folder list stored in the preferences.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

class RemoveDirectoryAction extends AbstractAction {
	private FileTree tree;

	public RemoveDirectoryAction(final FileTree tree) {
		this.tree = tree;
		putValue(Action.NAME, "Remove directory...");
		putValue(Action.SHORT_DESCRIPTION, "remove a directory from script navigator");
		putValue(Action.SMALL_ICON, IconManager.getIcon("folder_delete.png"));
	}

	public void actionPerformed(final ActionEvent ae) {
		// removes the first directory below the root, not the selected entry
		final DefaultMutableTreeNode rootNode = ((DefaultMutableTreeNode) tree.getModel().getRoot());
		// getFirstChild throws NoSuchElementException when the root has no children.
		final DefaultMutableTreeNode node = (DefaultMutableTreeNode) rootNode.getFirstChild();
		final DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
		// Removing through the model fires the removal event, so the tree view updates.
		treeModel.removeNodeFromParent(node);
		// The whole SCRIPTSFODLERS value is blanked, not only the part for the removed entry.
		MainController.getInstance().preferences.put("SCRIPTSFODLERS", "");
	}

}
