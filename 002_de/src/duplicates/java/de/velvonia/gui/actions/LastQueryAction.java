/*
 * Action that reopens a SQL console on the server and namespace chosen last, read from the
 * preferences under "lastServer" and "<logicalName>/lastNamespace". NewQueryAction writes these
 * keys and calls refreshName, so this action's menu label follows the latest choice. On each click
 * actionPerformed reads the keys again, checks the server and edition limits, opens a connection
 * and shows a SqlConsoleController panel.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.editor.SqlConsoleController;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;
import java.sql.Connection;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class LastQueryAction extends AbstractAction {

	private static final Icon icon = IconManager.QUERY;
	/**
	 * Static, so every instance shares the latest label; it stays empty until refreshName resolves
	 * a known server.
	 */
	private static String lastQueryLabel = "";

	public LastQueryAction() {
		putValue(SMALL_ICON, icon);
		putValue(NAME, "New Query on  Server\\Namespace");
		putValue(SHORT_DESCRIPTION, "New Query on  last Server and Namespace");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// Each missing piece ends the action silently, with no message: no stored server, a
			// name getServer cannot resolve, or no stored namespace.
			final String serverName = MainController.getInstance().prefs.get("lastServer", "");
			if ("".equals(serverName)) {
				return;
			}


			final Server server =  MainController.getInstance().getServer(serverName);
			if (server == null) {
				return;
			}

			// A blocked server or edition shows its limit message and stops before any connection
			// is opened.
			if (MainController.getInstance().limits.isServerLimited() && !MainController.getInstance().limits.isServerAllowed(server)) {
				MainController.getInstance().limits.showServerLimitMessage();
				return;
			}
			if (MainController.getInstance().limits.isEditionLimited() && !MainController.getInstance().limits.isEditionAllowed(server)) {
				MainController.getInstance().limits.showEditionLimitMessage();
				return;
			}

			final String namespace = MainController.getInstance().prefs.get(server.getLogicalName() + "/lastNamespace", "");
			if ("".equals(namespace)) {
				return;
			}

			final Connection conn = MainController.getInstance().getServiceConnector().getConnection(server, null, namespace);

			SqlConsoleController c = new SqlConsoleController(conn, server, namespace);
			MainController.getInstance().openPanel(c, null);
		} catch (Exception ex) {
			ErrorReporter.reportException(ex);
		}

	}

	public void refreshName() {
		final String serverName = MainController.getInstance().prefs.get("lastServer", "");

		final Server server =  MainController.getInstance().getServer(serverName);

		// With no resolvable server the previous name stays, for example the constructor's
		// placeholder.
		if (server == null) {
			return;
		}

		final String namespace = MainController.getInstance().prefs.get(server.getLogicalName() + "/lastNamespace", "");
		// Example: namespace "USER" on server "dev" gives "New Query on USER@dev"; with no stored
		// namespace the label is "New Query on dev".
		if ("".equals(namespace)) {
			lastQueryLabel = serverName;
		}
		else {
			lastQueryLabel = namespace + "@" + serverName;
		}

		putValue(NAME, "New Query on "+ lastQueryLabel);

	}

}
