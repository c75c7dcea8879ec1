/*
 * Action that asks the service connector to start Cache on the server of the selected navigator
 * node and reports the outcome in the navigator's status line.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.StatusDisplay;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class StartCacheAction extends AbstractAction {

	private static final Icon icon = new ImageIcon(IconManager.class.getResource("start_service.png"));

	public StartCacheAction() {
		putValue(NAME, "Start Cache");
		putValue(SMALL_ICON, icon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final StatusDisplay status = MainController.getInstance().navigator;
		// Requires a ServerNode selection; any other node type fails the cast before the try
		// block.
		final ServerNode node = (ServerNode)MainController.getInstance().treeManager.getSelectedNode();

		try {
			MainController.getInstance().getServiceConnector().startCache(node.getServer());
			status.setStatus("Cache on " + node.getServer().getLogicalName() + " started");
		}
		catch (Exception ex) {
			// A failure is neither rethrown nor shown in a dialog; its message ends up in the
			// status text, for example "Error while starting Cache on dev ! Error:<message>".
			status.setStatus("Error while starting Cache on " + node.getServer().getLogicalName() + " ! Error:" + ex.getMessage());
		}

	}

}
