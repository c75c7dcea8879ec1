package de.velvonia.gui;

import de.velvonia.CPwdCoder;
import de.ixdb.cachemonitor.config.Server;

/**
 * Fills the JDBC panel of the connection dialog with the settings of a server.
 */
class ServerLoadRunnable implements Runnable {
	final ServerEditDialog owner;
	final Server server;
	ServerLoadRunnable(ServerEditDialog owner, Server server) {
		this.owner = owner;
		this.server = server;
	}

	@Override
	public void run() {
		ConnectionPanel panel = owner.jdbcPanel;
		panel.nameField.setText(server.getLogicalName());
		panel.serverField.setText(server.getIP());
		panel.portField.setText(server.getPort());
		panel.userField.setText(server.getUser());
		panel.passwordField.setText(ServerLoadRunnable.password(server));
		SortableLabel driver = server.getDriverPrefix() == null ? null : owner.findJdbcDriver(server.getDriverPrefix());
		if (driver != null) {
			panel.driverCombo.setSelectedItem(driver);
		}
		if (server.getJdbcUrl() != null) {
			panel.urlArea.setText(server.getJdbcUrl());
		}
	}

	/** The plain password of the server, for the password fields. */
	static String password(Server server) {
		if (server.getPasswd() == null) {
			return "";
		}
		return server.isPwdIsEncoded() ? CPwdCoder.decode(server.getPasswd()) : server.getPasswd();
	}
}
