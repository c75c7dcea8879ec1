/*
 * Copies the settings of one server into the text fields, check boxes and driver combo of the
 * owner dialog's Caché panel when run. It only reads the server and writes only that panel.
 */
package de.velvonia.gui;

import de.ixdb.cachemonitor.config.Server;

/**
 * Fills the Cach&eacute; panel of the connection dialog with the settings of a server.
 */
class ServerExtendedLoadRunnable implements Runnable {
	final ServerEditDialog owner;
	final Server server;
	ServerExtendedLoadRunnable(ServerEditDialog owner, Server server) {
		this.owner = owner;
		this.server = server;
	}

	@Override
	public void run() {
		ServerPropertiesPanel panel = owner.cachePanel;
		panel.serverNameField.setText(server.getLogicalName());
		panel.ipAddressField.setText(server.getIP());
		panel.portField.setText(server.getPort());
		panel.timeoutField.setText(server.getLoginTimeout().toString());
		panel.loginNameField.setText(server.getUser());
		// The password field gets the decoded text when the server marks its password as encoded,
		// and an empty text when it has none.
		panel.passwordField.setText(ServerLoadRunnable.password(server));
		panel.defaultNamespaceField.setText(server.getDefaultNamespace());
		panel.showSystemBox.setSelected(server.isShowSystemsObjects());
		panel.webserverField.setText(server.getWebserver());
		panel.webserverPortField.setText(server.getWebserverport());
		panel.webUrlField.setText(server.getWebserverUrl());
		SortableLabel driver = owner.findDriverByVersion(server.getDriverVersion());
		// An unknown driver version leaves the combo's current selection as it is.
		if (driver != null) {
			panel.driverVersionCombo.setSelectedItem(driver);
		}
		panel.createHelpersBox.setSelected(server.isCreateHelperClassesOnServer());
		panel.noSysNamespaceBox.setSelected(server.isDontUseSYSNamespaces());
		panel.queryRemoteBox.setSelected(server.useRemoteNamespaces());
		panel.checkNamespacesBox.setSelected(server.checkNamespacesAvailability());
	}
}
