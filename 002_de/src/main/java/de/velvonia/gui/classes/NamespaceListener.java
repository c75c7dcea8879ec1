/*
 * Refresh-button listener for the copy dialog that reloads one target server's namespace list into
 * the given SelectionDialog through GuiUtils.loadNamespaces. ClassesView.copySelected fixes the
 * server and the dialog when it creates the listener.
 */
package de.velvonia.gui.classes;

import de.velvonia.gui.GuiUtils;
import de.velvonia.gui.SelectionDialog;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NamespaceListener implements ActionListener {

	final Server server;
	final SelectionDialog dialog;
	final ClassesView owner;

	NamespaceListener(ClassesView owner, Server server, SelectionDialog dialog) {
		this.owner = owner;
		this.server = server;
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		GuiUtils.loadNamespaces(server, dialog);
	}
}
