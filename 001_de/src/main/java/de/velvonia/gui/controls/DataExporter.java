package de.velvonia.gui.controls;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import workbench.db.TableIdentifier;
import workbench.db.exporter.ExportType;

/**
 * Copies the rows of a result table to the clipboard, as tab separated text
 * or as SQL statements (INSERT, UPDATE, DELETE, DELETE + INSERT) for the table
 * the result was read from. The copy runs in the background
 * ({@link ClipboardCopyTask}).
 *
 */
final class DataExporter {

	final ResultTablePanel owner;

	/** Only the selected columns are copied. */
	private boolean selectedColumnsOnly;

	/** Name of the table used in the SQL statements. */
	private String tableName;

	DataExporter(ResultTablePanel owner) {
		this.owner = owner;
	}

	/**
	 * Copies the rows as tab separated text.
	 *
	 * @param selectedRowsOnly only the selected rows (all if none is selected)
	 * @param includeHeaders the first line holds the column names
	 * @param selectedColumnsOnly only the selected columns (all if none is selected)
	 */
	void copyAsText(boolean selectedRowsOnly, boolean includeHeaders, boolean selectedColumnsOnly) {
		start(ExportType.TEXT, includeHeaders, selectedRowsOnly, selectedColumnsOnly);
	}

	void copyAsSqlInsert(boolean selectedOnly, boolean selectedColumnsOnly) {
		copyAsSql(ExportType.SQL_INSERT, selectedOnly, selectedColumnsOnly);
	}

	void copyAsSqlDelete(boolean selectedOnly, boolean selectedColumnsOnly) {
		copyAsSql(ExportType.SQL_DELETE, selectedOnly, selectedColumnsOnly);
	}

	void copyAsSqlDeleteInsert(boolean selectedOnly, boolean selectedColumnsOnly) {
		copyAsSql(ExportType.SQL_DELETE_INSERT, selectedOnly, selectedColumnsOnly);
	}

	/**
	 * Copies the rows as SQL statements of the type. UPDATE and DELETE
	 * statements need the key columns: the user is asked for them if the
	 * result does not hold the primary key.
	 *
	 * @param type the kind of statements
	 * @param selectedOnly only the selected rows (all if none is selected)
	 * @param selectedColumnsOnly only the selected columns (all if none is selected)
	 */
	void copyAsSql(ExportType type, boolean selectedOnly, boolean selectedColumnsOnly) {
		TableIdentifier table = findTable();
		if (table == null) {
			workbench.gui.z.a(SwingUtilities.getWindowAncestor(this.owner), "MsgNoUpdateTable");
			return;
		}
		if (type != ExportType.SQL_INSERT && !this.owner.confirmEditable(true)) {
			return;
		}
		this.tableName = table.getQualifiedName();
		start(type, false, selectedOnly, selectedColumnsOnly);
	}

	private TableIdentifier findTable() {
		workbench.f.i data = this.owner.getResultData();
		if (data == null) {
			return null;
		}
		TableIdentifier table = data.p();
		if (table == null) {
			table = new TableIdentifierFinder(this.owner).findTable();
			if (table != null) {
				data.b(table);
			}
		}
		return table;
	}

	private void start(ExportType type, boolean includeHeaders, boolean selectedRowsOnly, boolean selectedColumnsOnly) {
		this.selectedColumnsOnly = selectedColumnsOnly;
		new ClipboardCopyTask(this, type, includeHeaders, selectedRowsOnly).execute();
	}

	/**
	 * Puts the rows in the format of the type on the clipboard.
	 *
	 * @param type the format
	 * @param includeHeaders text only: the first line holds the column names
	 * @param selectedOnly only the selected rows (all if none is selected)
	 */
	void writeToClipboard(ExportType type, boolean includeHeaders, boolean selectedOnly) {
		JTable table = this.owner.dataTable;
		TableModel model = table.getModel();
		int[] rows = modelRows(table, selectedOnly);
		int[] columns = modelColumns(table);

		StringBuilder text = new StringBuilder();
		if (type == ExportType.TEXT) {
			if (includeHeaders) {
				for (int c = 0; c < columns.length; c++) {
					text.append(c > 0 ? "\t" : "").append(model.getColumnName(columns[c]));
				}
				text.append('\n');
			}
			for (int row : rows) {
				for (int c = 0; c < columns.length; c++) {
					Object value = model.getValueAt(row, columns[c]);
					text.append(c > 0 ? "\t" : "").append(value == null ? "" : textValue(value.toString()));
				}
				text.append('\n');
			}
		} else {
			List<Integer> keys = keyColumns(model);
			for (int row : rows) {
				if (type == ExportType.SQL_DELETE || type == ExportType.SQL_DELETE_INSERT) {
					text.append("DELETE FROM ").append(this.tableName)
						.append(whereClause(model, row, keys)).append(";\n");
				}
				if (type == ExportType.SQL_INSERT || type == ExportType.SQL_DELETE_INSERT) {
					text.append("INSERT INTO ").append(this.tableName).append(" (");
					for (int c = 0; c < columns.length; c++) {
						text.append(c > 0 ? ", " : "").append(identifier(model.getColumnName(columns[c])));
					}
					text.append(") VALUES (");
					for (int c = 0; c < columns.length; c++) {
						text.append(c > 0 ? ", " : "").append(literal(model.getValueAt(row, columns[c])));
					}
					text.append(");\n");
				}
				if (type == ExportType.SQL_UPDATE) {
					StringBuilder set = new StringBuilder();
					for (int column : columns) {
						if (!keys.contains(column)) {
							set.append(set.length() > 0 ? ", " : "")
								.append(identifier(model.getColumnName(column)))
								.append(" = ").append(literal(model.getValueAt(row, column)));
						}
					}
					if (set.length() > 0) {
						text.append("UPDATE ").append(this.tableName).append(" SET ").append(set)
							.append(whereClause(model, row, keys)).append(";\n");
					}
				}
			}
		}

		StringSelection selection = new StringSelection(text.toString());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}

	/** The rows to copy in view order, as model indexes. */
	private static int[] modelRows(JTable table, boolean selectedOnly) {
		int[] viewRows = selectedOnly ? table.getSelectedRows() : new int[0];
		if (viewRows.length == 0) {
			viewRows = new int[table.getRowCount()];
			for (int i = 0; i < viewRows.length; i++) {
				viewRows[i] = i;
			}
		}
		int[] rows = new int[viewRows.length];
		for (int i = 0; i < viewRows.length; i++) {
			rows[i] = table.convertRowIndexToModel(viewRows[i]);
		}
		return rows;
	}

	/** The columns to copy in view order, as model indexes. */
	private int[] modelColumns(JTable table) {
		int[] viewColumns = this.selectedColumnsOnly ? table.getSelectedColumns() : new int[0];
		if (viewColumns.length == 0) {
			viewColumns = new int[table.getColumnCount()];
			for (int i = 0; i < viewColumns.length; i++) {
				viewColumns[i] = i;
			}
		}
		int[] columns = new int[viewColumns.length];
		for (int i = 0; i < viewColumns.length; i++) {
			columns[i] = table.convertColumnIndexToModel(viewColumns[i]);
		}
		return columns;
	}

	/** The key columns of the result (model indexes), all columns if no key is known. */
	private List<Integer> keyColumns(TableModel model) {
		List<Integer> keys = new ArrayList<Integer>();
		workbench.f.i data = this.owner.getResultData();
		if (data != null) {
			workbench.f.y info = data.R();
			for (int c = 0; c < info.l(); c++) {
				if (info.a(c).u()) {
					keys.add(c);
				}
			}
		}
		if (keys.isEmpty()) {
			for (int c = 0; c < model.getColumnCount(); c++) {
				keys.add(c);
			}
		}
		return keys;
	}

	private static String whereClause(TableModel model, int row, List<Integer> keys) {
		StringBuilder where = new StringBuilder(" WHERE ");
		for (int i = 0; i < keys.size(); i++) {
			int column = keys.get(i);
			Object value = model.getValueAt(row, column);
			where.append(i > 0 ? " AND " : "").append(identifier(model.getColumnName(column)))
				.append(value == null ? " IS NULL" : " = " + literal(value));
		}
		return where.toString();
	}

	/** The column name, quoted if it is no plain identifier. */
	private static String identifier(String name) {
		if (name.matches("[A-Za-z_%][A-Za-z0-9_]*")) {
			return name;
		}
		return '"' + name.replace("\"", "\"\"") + '"';
	}

	private static String literal(Object value) {
		if (value == null) {
			return "NULL";
		}
		if (value instanceof Number || value instanceof Boolean) {
			return value.toString();
		}
		if (value instanceof byte[]) {
			StringBuilder hex = new StringBuilder("X'");
			for (byte b : (byte[]) value) {
				hex.append(String.format("%02X", b & 0xFF));
			}
			return hex.append('\'').toString();
		}
		return '\'' + value.toString().replace("'", "''") + '\'';
	}

	/** A text cell, quoted if it holds tabs, line breaks or quotes. */
	private static String textValue(String text) {
		if (text.indexOf('\t') >= 0 || text.indexOf('\n') >= 0 || text.indexOf('\r') >= 0 || text.indexOf('"') >= 0) {
			return '"' + text.replace("\"", "\"\"") + '"';
		}
		return text;
	}
}
