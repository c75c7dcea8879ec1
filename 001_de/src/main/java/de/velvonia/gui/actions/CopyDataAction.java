/*
 * Tools action that opens the data copy dialog, filled in with the current server as source when
 * there is one. Demo licenses get a warning instead of the dialog.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.DataCopyDialog;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.access.LicenseManager;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;
import java.sql.Connection;

import javax.swing.AbstractAction;
import javax.swing.Action;

import workbench.db.WbConnection;

public final class CopyDataAction extends AbstractAction {


	public CopyDataAction() {
		putValue(Action.NAME, "Copy Data");
		putValue(Action.SMALL_ICON, IconManager.getIcon("page_copy.png"));
		putValue(Action.SHORT_DESCRIPTION, "Copy data between databases");
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		LicenseManager r = MainController.getInstance ().resourceLoader;
		if (r.isDemo()) {
			r.showWarning();
		} else {
			try {
				DataCopyDialog d = new DataCopyDialog();
				// Without a current server the dialog opens with no source set.
				Server server = MainController.getCurrentServer();
				if (null != server) {
					// The source connection is opened on the server's default namespace and
					// wrapped in a WbConnection with an empty id.
					Connection con = MainController.getInstance ().getMetadataCache ().openConnection(server, server.getDefaultNamespace());
					d.setSource(new WbConnection("", con, null), server);
				}
				d.display();
			} catch (Exception x) {
				ErrorReporter.report (x);
			}
		}
	}
}
