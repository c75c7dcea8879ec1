/*
 * Removes every selected ServerNode from the navigator. It walks all selected tree paths, takes
 * the last component of each, and removes it only when it is a ServerNode, so selected groups and
 * other nodes are skipped.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.tree.TreePath;

public final class RemoveServerAction extends AbstractAction {

	private final static Icon deleteIcon = IconManager.getIcon("delete.png");

	public RemoveServerAction() {
		super();
		putValue(Action.NAME, "Remove...");
		putValue(SHORT_DESCRIPTION, "remove entry from server navigator");
		putValue(Action.SMALL_ICON, deleteIcon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		TreePath[] selectedPaths = MainController.getInstance().navigator.getSelectedPaths();
		// A null selection array means nothing is selected, and nothing is removed.
		if (selectedPaths != null) {
			for (TreePath oneSelectedPath : selectedPaths) {
				Object selectedNode = oneSelectedPath.getLastPathComponent();
				if (selectedNode instanceof ServerNode) {
					ServerNode selectedServerNode = (ServerNode) selectedNode;
					removeNode(selectedServerNode);

				}

			}
		}
	}

	/**
	 * Delegates removal of one node to the navigator; it is called once for each matching path.
	 */
	private void removeNode(ServerNode selectedServerNode) {
		MainController.getInstance().navigator.removeServer(selectedServerNode);
	}
}
