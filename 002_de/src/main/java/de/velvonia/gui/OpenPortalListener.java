/*
 * On click, opens the system browser at the server's web server URL with a fixed portal path
 * appended, and does nothing if the server reports no web server. A malformed URI, missing desktop
 * support or a browse failure is printed and shown in the main status bar with the server name and
 * the error message.
 */
package de.velvonia.gui;

import de.ixdb.cachemonitor.config.Server;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

class OpenPortalListener implements ActionListener {
	final Server server;

	final MappedTablesDialog owner;

	OpenPortalListener(MappedTablesDialog owner, Server server) {
		this.owner = owner;
		this.server = server;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			if (this.server.hasWebserver()) {
				StringBuilder url = new StringBuilder();
				url.append(this.server.getWebserverUrl()).append("/csp/sys/mgr/UtilSysNamespaces.csp");
				Desktop.getDesktop().browse(new URI(url.toString()));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			MainController.getInstance().statusBar
					.setStatus("Error while opening Systemsmanagement Portal on " + this.server.getLogicalName() + " ! Error:" + ex.getMessage());
		}
	}
}
