/*
 * Action that generates an SQL script for the owner's table and opens it in a new SQL console. The
 * script is built from the owner's connection, schema and table name, while the console gets its
 * own connection from the owner's server node and context.
 */
package de.velvonia.gui.dbtools;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.editor.SqlConsoleController;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

import workbench.WbManager;
import workbench.db.cc;

class ShowSqlAction extends AbstractAction {

	final TableToolsHandler owner;

	ShowSqlAction(final TableToolsHandler owner, final String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent arg0) {
		try {
			WbManager.y();
			final cc o = new cc("", owner.connection, null);
			final List cmds = new ArrayList<>();
			final workbench.db.aa cmd = new workbench.db.aa(new workbench.db.bs(owner.schema,
					owner.tableName));
			cmds.add(cmd);
			// A one-element command list is handed to av, whose c() returns the generated SQL text
			// that goes into the editor.
			final workbench.db.av g = new workbench.db.av(cmds, o);
			final String sql = g.c();
			final Server config = owner.serverNode
					.getServer();
			// The console receives a newly opened connection from the server configuration rather
			// than owner.connection.
			final Connection con = MainController.getInstance()
					.getServiceConnector()
					.openConnection(config, null, owner.context);
			final SqlConsoleController controller = new SqlConsoleController(con,
					config, owner.context);
			MainController.getInstance().openPanel(controller, null);
			controller.getPanel().sqlEditor
					.setText(sql);
		} catch (final Exception e) {
			ErrorReporter.reportException(e);
		}

	}

}
