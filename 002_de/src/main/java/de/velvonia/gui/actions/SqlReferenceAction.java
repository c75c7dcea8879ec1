/*
 * Action bound at construction to one server. It opens that server's SQL reference page in the
 * desktop browser, built from the server's web server URL plus a fixed DocBook path.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class SqlReferenceAction extends AbstractAction {

	private static final Icon icon = IconManager.WEB;
	private Server server;

	public SqlReferenceAction(Server s) {
		this.server = s;
		putValue(NAME, "Open Cach\u00e9 SQL Reference...");
		putValue(SMALL_ICON, icon);
		putValue(SHORT_DESCRIPTION, "Open Cach\u00e9 SQL Reference");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// Without a web server the click does nothing. Failures such as a malformed URI or a
			// desktop that cannot browse are printed and shown on the navigator status line.
			if (server.hasWebserver()) {
				final StringBuilder builder = new StringBuilder();
				builder.append(server.getWebserverUrl())
				.append("/csp/docbook/DocBook.UI.Page.cls?KEY=RSQL");
				Desktop.getDesktop().browse(new URI(builder.toString()));
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			MainController.getInstance().navigator.setStatus("Error while opening Cach\u00e9 SQL Reference on " + server.getLogicalName() + " ! Error:" + ex.getMessage());
		}
	}

}
