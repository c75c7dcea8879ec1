/*
 * Server-menu action that asks the navigator to copy the selected server node into the group that
 * holds it.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.GroupNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * Server | Copy Server
 */
public final class CopyServerAction extends AbstractAction {

	private static final Icon icon = IconManager.getIcon("server_add.png");

	public CopyServerAction() {
		putValue(Action.NAME, "Copy Server...");
		putValue(Action.SMALL_ICON, icon);
	}

	@Override
	public void actionPerformed(final ActionEvent actionevent) {
		// updateForNode enables this action only for a ServerNode; a null selection would throw
		// NullPointerException at getParent, and a parent that is not a GroupNode throws
		// ClassCastException.
		ServerNode snode = (ServerNode) MainController.getInstance().navigator
				.getSelectedNode();
		GroupNode parent = (GroupNode) snode.getParent();
		MainController.getInstance().navigator.copyServer(parent, snode);
	}
}
