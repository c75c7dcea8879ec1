/*
 * Opens the SQL reference page of a fixed server in the default browser. The Server is given at
 * construction and not read from the navigator selection, so one instance always targets that one
 * server.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public final class OpenSqlReferenceAction extends AbstractAction {

	private static final Icon helpIcon = IconManager.getIcon("help.png"); //$NON-NLS-1$

	private Server server;

	public OpenSqlReferenceAction(Server server) {
		super();
		this.server = server;
		putValue(Action.NAME, "Open Caché SQL Reference...");
		putValue(Action.SMALL_ICON, helpIcon);
		putValue(SHORT_DESCRIPTION, "Open Caché SQL Reference");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			if (server.hasWebserver()) {
				StringBuilder url = new StringBuilder();
				url.append(server.getWebserverUrl()).append("/csp/docbook/DocBook.UI.Page.cls?KEY=RSQL");
				Desktop.getDesktop().browse(new URI(url.toString()));
			}
		} catch (Exception other) {
			other.printStackTrace();
			// The page opens only when the server reports a web server. Failures are printed to
			// the console and shown in the main status bar with the server's logical name.
			MainController.getInstance().statusBar.setLabelText("Error while opening Caché SQL Reference on " + server.getLogicalName() + " ! Error:" + other.getMessage());
		}
	}

}
