/*
 * A popup action that copies the statement shown in the statistics view into a new SQL editor tab
 * and runs it there. It gets a connection and a namespace object for the server and the namespace
 * chosen in the view. It then opens the tab, appends the text and starts the query. Any failure
 * along the way is reported, not thrown.
 */
package de.velvonia.gui.sqlstats;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.editor.SqlEditorTab;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Namespace;

import java.awt.event.ActionEvent;
import java.sql.Connection;

import javax.swing.AbstractAction;

class OpenEditorAction extends AbstractAction {
	private StatsController owner;

	/**
	 * Creates a new OpenEditorAction object.
	 */
	public OpenEditorAction(StatsController owner) {
		super("Open SQL in editor", IconManager.getIcon("sqlplain.png"));

		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		try {
			final String namespace = (String) owner.view.namespaceBox.getSelectedItem();
			Connection connection = MainController.getInstance().getMetadataCache().getConnection(owner.server, namespace);
			final Namespace ns = MainController.getInstance().getMetadataCache().getNamespace(owner.server, namespace);

			SqlEditorTab e = new SqlEditorTab(connection, owner.server, ns);
			MainController.getInstance().openTab(e, null);

			// The text comes from the view's read-only editor, so the new tab receives the SQL
			// exactly as showSqlStatement displayed it, formatted or raw.
			e.appendText(owner.view.sqlEditor.getText());
			e.runQuery();
		} catch(Exception e) {
			ErrorReporter.report(e);
		}
	}
}
