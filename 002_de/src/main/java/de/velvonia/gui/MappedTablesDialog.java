/*
 * Each show builds a new panel and a dialog owned by the main frame. The server's logical name
 * goes into the title, Ok hides the dialog and the namespace button opens the server's portal in a
 * browser. The dialog is then packed, centered over the main window and shown.
 */
package de.velvonia.gui;

import de.ixdb.cachemonitor.config.Server;

import javax.swing.JDialog;

public class MappedTablesDialog {
	public void show(Server server) {
		MappedTablesPanel panel = new MappedTablesPanel();
		String title = panel.titledPanel.getTitle();
		// The panel's title already ends in a space, so the result has two spaces before the name.
		title += " " + server.getLogicalName();
		panel.titledPanel.setTitle(title);
		JDialog dialog = new JDialog(MainController.getInstance().getFrame());
		panel.okButton.addActionListener(new CloseDialogListener(this, dialog));
		panel.newNamespaceButton.addActionListener(new OpenPortalListener(this, server));
		dialog.add(panel);
		dialog.pack();
		GuiUtils.centerOverMain(dialog);
		dialog.setVisible(true);
	}
}
