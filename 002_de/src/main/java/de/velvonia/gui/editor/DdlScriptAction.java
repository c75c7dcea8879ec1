/*
 * Gathers the tables referenced in the SQL console, pairs them with the document's connection, and
 * hands them to av; the string from its c() is shown in the console's results area. Table names
 * come from the editor's selection or, with no selection, from parsing the statement at the caret.
 * Each name is split into schema and table, falling back to the console's selected schema. Any
 * exception is passed to ErrorReporter.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.parser.DelegatingCompletionProvider;
import de.velvonia.parser.ParsedStatement;
import de.velvonia.parser.ParserFactory;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.JTextComponent;

import workbench.WbManager;
import workbench.db.av;
import workbench.db.bs;
import workbench.db.cc;

final class DdlScriptAction {

	private SqlConsolePanel owner = null;

	DdlScriptAction(SqlConsolePanel owner) {
		this.owner = owner;
	}

	public void createDdlScript() {
		try {
			WbManager.y();
			// The JDBC connection is read from the editor document's "CONNECTION" property.
			Connection connection = (Connection) owner.editor.getDocument().getProperty("CONNECTION");
			cc profile = new cc("", connection, null);

			av scriptGenerator = new av(getReferencedTables(), profile);
			String result = scriptGenerator.c();
			System.out.println("describeQuery.createDDLScript + " + result);
			owner.setResultsText(result);
		} catch (Exception e2) {
			ErrorReporter.reportException(e2);
		}
	}

	private List getReferencedTables() {
		List tables = new ArrayList();
		String schema = (String) owner.schemaComboBox.getSelectedItem();
		// No selected schema, or the "<Default>" entry, falls back to "SQUser".
		if (schema == null || schema.equals("<Default>")) {
			schema = "SQUser";
		}

		List tableNames;
		String selected = owner.editor.getSelectedText();
		// A non-empty selection is taken as a single table name, so selecting " sales.orders "
		// yields just "sales.orders".
		if (null != selected && selected.length() >= 1) {
			tableNames = new ArrayList();
			tableNames.add(selected.trim());
		} else {
			tableNames = getTableNames(parseStatement(owner.editor));
		}

		for (Iterator itTables = tableNames.iterator(); itTables.hasNext();) {
			String tableName = (String) itTables.next();
			// Splits at the first dot: "sales.orders" gives schema "sales" and table "orders", and
			// "a.b.c" gives "a" and "b.c".
			int seperatorPos = tableName.indexOf('.');
			if (seperatorPos != -1) {
				String tableSchema = tableName.substring(0, seperatorPos);
				tableName = tableName.substring(seperatorPos + 1);
				tables.add(new bs(tableSchema, tableName));
			} else {
				tables.add(new bs(schema, tableName));
			}
		}

		return tables;
	}

	/**
	 * Uses a fresh provider on each call, loads the whole editor text into it, and returns the
	 * statement that contains the caret offset.
	 */
	public static ParsedStatement parseStatement(JTextComponent ed) {
		ParserFactory pf = ParserFactory.getInstance();
		DelegatingCompletionProvider provider = pf.createProvider(false);
		int dot = ed.getCaretPosition();
		provider.setText(ed.getText());
		return provider.getStatementAt(dot);
	}

	/**
	 * Runs a new QueryParser over the statement's parse tree and returns the table names it
	 * collected.
	 */
	public static List getTableNames(ParsedStatement ps) {
		QueryParser queryParser = new QueryParser();
		queryParser.parse(ps.tree, 0);
		return queryParser.getTableNames();
	}

}
