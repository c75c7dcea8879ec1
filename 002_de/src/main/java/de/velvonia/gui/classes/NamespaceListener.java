package de.velvonia.gui.classes;

import de.velvonia.gui.DialogUtils;
import de.velvonia.gui.SelectDialog;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NamespaceListener implements ActionListener {

	final Server server;
	final SelectDialog dialog;
	final ClassesView owner;

	NamespaceListener(ClassesView owner, Server server, SelectDialog dialog) {
		this.owner = owner;
		this.server = server;
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		DialogUtils.refreshNamespaces(server, dialog);
	}
}
