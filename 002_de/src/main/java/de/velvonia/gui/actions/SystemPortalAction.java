/*
 * Action that opens the system management portal of the selected server in the desktop browser, at
 * the server's web server URL followed by the fixed portal path.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.StatusDisplay;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class SystemPortalAction extends AbstractAction {

	private static final Icon icon = IconManager.WEB;

	public SystemPortalAction() {
		putValue(NAME, "Open Systemmanagement Portal...");
		putValue(SMALL_ICON, icon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final StatusDisplay status = MainController.getInstance().navigator;

		// Any selection other than a server node, including no selection at all, ends the action
		// silently before the cast.
		if (!(MainController.getInstance().treeManager.getSelectedNode() instanceof ServerNode)) {
			return;
		}

		final ServerNode node = (ServerNode)MainController.getInstance().treeManager.getSelectedNode();

		try {
			Server server = node.getServer();

			// Servers without a web server are skipped without a message; the URL that is built is
			// also printed to standard output.
			if (server.hasWebserver()) {
				final StringBuilder builder = new StringBuilder();
				builder.append(server.getWebserverUrl()).append("/csp/sys/UtilHome.csp");

				System.out.println("url = " + builder);

				Desktop.getDesktop().browse(new URI(builder.toString()));
			}

		}
		catch (Exception ex) {
			// Errors such as a malformed URI are printed and then shown on the navigator status
			// line together with the server's logical name.
			ex.printStackTrace();

			status.setStatus("Error while opening Systemsmanagement Portal on " + node.getServer().getLogicalName() + " ! Error:" + ex.getMessage());
		}

	}

}
