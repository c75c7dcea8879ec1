package de.velvonia.gui;

import de.ixdb.cachemonitor.config.Server;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import workbench.db.WbConnection;

/**
 * Copies the rows of a table to a table of another (or the same) server of the navigator. Source and target are
 * chosen as server, namespace and table; the columns that both tables have are copied, matched by name. The copy
 * runs in the background, shows the number of rows copied so far and can be cancelled; a cancelled or failed copy
 * is rolled back on the target.
 */
public final class DataCopyDialog extends JDialog {

	/** rows sent to the target in one batch; the row count shown is updated after each batch */
	private static final int BATCH_SIZE = 500;

	final JButton startButton = new JButton("Start copy");

	final JButton cancelButton = new JButton("Cancel copy");

	private final JButton closeButton = new JButton("Close");

	final JLabel statusLabel = new JLabel(" ");

	private final JProgressBar progressBar = new JProgressBar();

	final String rowCountText = "Rows copied:";

	/** true from the start of a copy until it has ended or was cancelled */
	volatile boolean copyRunning = false;

	/** set to stop the running copy after the current row */
	private volatile boolean cancelled = false;

	/** set while the boxes are filled, so that their listeners do not start loading */
	private boolean refreshing = false;

	private final Endpoint source = new Endpoint(true);

	private final Endpoint target = new Endpoint(false);

	public DataCopyDialog() {
		super(MainController.getInstance().getWindow(), "Copy data between databases", ModalityType.MODELESS);

		JPanel endpoints = new JPanel(new GridLayout(1, 2, 8, 0));
		endpoints.add(source.createPanel("Source"));
		endpoints.add(target.createPanel("Target"));

		progressBar.setVisible(false);
		JPanel statusPanel = new JPanel(new BorderLayout(8, 0));
		statusPanel.add(statusLabel, BorderLayout.CENTER);
		statusPanel.add(progressBar, BorderLayout.EAST);

		cancelButton.setEnabled(false);
		startButton.addActionListener(e -> startCopy());
		cancelButton.addActionListener(e -> cancelCopy());
		closeButton.addActionListener(e -> close());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(startButton);
		buttons.add(cancelButton);
		buttons.add(closeButton);

		JPanel south = new JPanel(new BorderLayout());
		south.add(statusPanel, BorderLayout.NORTH);
		south.add(buttons, BorderLayout.SOUTH);

		JPanel content = new JPanel(new BorderLayout(0, 8));
		content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		content.add(endpoints, BorderLayout.CENTER);
		content.add(south, BorderLayout.SOUTH);
		setContentPane(content);

		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				close();
			}
		});
	}

	/**
	 * Takes the server and its connection as the source; its tables are read from that connection.
	 */
	public void setSource(WbConnection connection, Server server) {
		source.load(server, server.getDefaultNamespace(), connection.getSqlConnection());
	}

	public void display() {
		refresh();
		pack();
		GuiUtils.centerOverMain(this);
		setVisible(true);
	}

	/**
	 * Shows the namespaces and tables that were loaded for source and target.
	 */
	void refresh() {
		refreshing = true;
		try {
			source.fillBoxes();
			target.fillBoxes();
		} finally {
			refreshing = false;
		}
	}

	/**
	 * Shows the progress bar while a copy runs; source and target cannot be changed meanwhile.
	 */
	void updateProgressDisplay() {
		progressBar.setIndeterminate(copyRunning);
		progressBar.setVisible(copyRunning);
		source.enableBoxes(!copyRunning);
		target.enableBoxes(!copyRunning);
	}

	/**
	 * Asks the running copy to stop; it rolls back what it has written to the target.
	 */
	void cancelCopy() {
		if (!copyRunning) {
			return;
		}
		cancelled = true;
		cancelButton.setEnabled(false);
		statusLabel.setText("Cancelling...");
	}

	private void close() {
		if (copyRunning) {
			SwingUtilities.invokeLater(new CancelTask(this));
		}
		dispose();
	}

	private void startCopy() {
		final TableName sourceTable = (TableName) source.tableBox.getSelectedItem();
		final TableName targetTable = (TableName) target.tableBox.getSelectedItem();
		if (source.connection == null || sourceTable == null || target.namespace == null || targetTable == null) {
			statusLabel.setText("Please choose a source and a target table.");
			return;
		}
		if (source.server == target.server && Objects.equals(source.namespace, target.namespace) && sourceTable.equals(targetTable)) {
			statusLabel.setText("Source and target are the same table.");
			return;
		}

		final Connection from = source.connection;
		final Server targetServer = target.server;
		final String targetNamespace = target.namespace;

		copyRunning = true;
		cancelled = false;
		startButton.setEnabled(false);
		cancelButton.setEnabled(true);
		statusLabel.setText("Reading " + sourceTable + " ...");
		updateProgressDisplay();

		MainController.getInstance().getExecutor().execute(() -> copyRows(from, sourceTable, targetServer, targetNamespace, targetTable));
	}

	/**
	 * Runs in the background: reads all rows of the source table and inserts them into the target table on a
	 * connection of its own, committed at the end.
	 */
	private void copyRows(Connection from, TableName sourceTable, Server targetServer, String targetNamespace, TableName targetTable) {
		Connection to = null;
		Statement query = null;
		PreparedStatement insert = null;
		long count = 0;
		try {
			to = MainController.getInstance().getMetadataCache().getExclusiveConnection(targetServer, targetNamespace);
			List<String> targetColumns = readColumns(to, targetTable);

			query = from.createStatement();
			ResultSet rows = query.executeQuery("SELECT * FROM " + sourceTable.quoted(from));
			ResultSetMetaData meta = rows.getMetaData();

			// the columns that both tables have, matched by name
			List<Integer> sourceColumns = new ArrayList<>();
			List<String> columnNames = new ArrayList<>();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				for (String column : targetColumns) {
					if (column.equalsIgnoreCase(meta.getColumnName(i))) {
						sourceColumns.add(i);
						columnNames.add(column);
						break;
					}
				}
			}
			if (columnNames.isEmpty()) {
				throw new SQLException(sourceTable + " and " + targetTable + " have no column in common");
			}

			String quote = quoteString(to);
			StringBuilder sql = new StringBuilder("INSERT INTO ").append(targetTable.quoted(to)).append(" (");
			StringBuilder values = new StringBuilder(") VALUES (");
			for (int i = 0; i < columnNames.size(); i++) {
				if (i > 0) {
					sql.append(", ");
					values.append(", ");
				}
				sql.append(quote).append(columnNames.get(i)).append(quote);
				values.append('?');
			}
			sql.append(values).append(')');

			to.setAutoCommit(false);
			insert = to.prepareStatement(sql.toString());
			while (!cancelled && rows.next()) {
				for (int i = 0; i < sourceColumns.size(); i++) {
					int column = sourceColumns.get(i);
					Object value = rows.getObject(column);
					if (value == null) {
						insert.setNull(i + 1, meta.getColumnType(column));
					} else {
						insert.setObject(i + 1, value);
					}
				}
				insert.addBatch();
				count++;
				if (count % BATCH_SIZE == 0) {
					insert.executeBatch();
				}
				if (count == 1 || count % BATCH_SIZE == 0) {
					SwingUtilities.invokeLater(new CopyStatusUpdate(this, count));
				}
			}

			if (cancelled) {
				to.rollback();
				SwingUtilities.invokeLater(new CopyCancelledTask(this));
				return;
			}
			insert.executeBatch();
			to.commit();
			final long copied = count;
			SwingUtilities.invokeLater(() -> copyEnded(copied, targetTable, null));
		} catch (Exception e) {
			if (to != null) {
				try {
					to.rollback();
				} catch (SQLException ignored) {
					// the connection is closed below
				}
			}
			if (cancelled) {
				SwingUtilities.invokeLater(new CopyCancelledTask(this));
			} else {
				SwingUtilities.invokeLater(() -> copyEnded(0, targetTable, e));
			}
		} finally {
			close(query);
			close(insert);
			if (to != null) {
				try {
					to.close();
				} catch (SQLException ignored) {
					// nothing more to do with it
				}
			}
		}
	}

	private void copyEnded(long count, TableName targetTable, Exception error) {
		copyRunning = false;
		cancelButton.setEnabled(false);
		startButton.setEnabled(true);
		updateProgressDisplay();
		if (error != null) {
			statusLabel.setText("Copy failed, nothing was copied: " + error.getMessage());
			ErrorReporter.report(error);
		} else {
			statusLabel.setText(count + " rows copied to " + targetTable);
		}
	}

	private static void close(Statement statement) {
		if (statement != null) {
			try {
				statement.close();
			} catch (SQLException ignored) {
				// nothing more to do with it
			}
		}
	}

	/** the names of the table's columns, as the target database spells them */
	private static List<String> readColumns(Connection connection, TableName table) throws SQLException {
		List<String> columns = new ArrayList<>();
		try (ResultSet rs = connection.getMetaData().getColumns(connection.getCatalog(), table.schema, table.name, "%")) {
			while (rs.next()) {
				// the name is a pattern: leave out tables that only match it
				if (table.name.equals(rs.getString("TABLE_NAME"))) {
					columns.add(rs.getString("COLUMN_NAME"));
				}
			}
		}
		return columns;
	}

	/** the tables (and views, where asked) of the connection's catalog, sorted by name */
	private static List<TableName> readTables(Connection connection, boolean withViews) throws SQLException {
		List<TableName> tables = new ArrayList<>();
		String[] types = withViews ? new String[] {"TABLE", "VIEW"} : new String[] {"TABLE"};
		try (ResultSet rs = connection.getMetaData().getTables(connection.getCatalog(), null, "%", types)) {
			while (rs.next()) {
				tables.add(new TableName(rs.getString("TABLE_SCHEM"), rs.getString("TABLE_NAME")));
			}
		}
		Collections.sort(tables, (a, b) -> a.toString().compareToIgnoreCase(b.toString()));
		return tables;
	}

	private static String quoteString(Connection connection) throws SQLException {
		String quote = connection.getMetaData().getIdentifierQuoteString();
		return quote == null || quote.trim().isEmpty() ? "" : quote;
	}

	/** a table's schema and name, shown as schema.name */
	private static final class TableName {
		final String schema;
		final String name;

		TableName(String schema, String name) {
			this.schema = schema;
			this.name = name;
		}

		/** the name to use in SQL on the connection, with its parts quoted */
		String quoted(Connection connection) throws SQLException {
			String quote = quoteString(connection);
			String table = quote + name + quote;
			return schema == null || schema.isEmpty() ? table : quote + schema + quote + "." + table;
		}

		@Override
		public boolean equals(Object other) {
			return other instanceof TableName && toString().equals(other.toString());
		}

		@Override
		public int hashCode() {
			return toString().hashCode();
		}

		@Override
		public String toString() {
			return schema == null || schema.isEmpty() ? name : schema + "." + name;
		}
	}

	/**
	 * One side of the copy: the chosen server, namespace and table, with the boxes to choose them. Namespaces and
	 * tables are loaded in the background whenever the server or namespace changes.
	 */
	private final class Endpoint {
		final JComboBox serverBox = new JComboBox();
		final JComboBox namespaceBox = new JComboBox();
		final JComboBox tableBox = new JComboBox();

		/** whether views may be chosen, too (only as a source) */
		final boolean withViews;

		volatile Server server;
		volatile String namespace;
		volatile List<String> namespaces = new ArrayList<>();
		volatile List<TableName> tables = new ArrayList<>();

		/** the connection the tables were read from */
		volatile Connection connection;

		volatile boolean loading = false;

		Endpoint(boolean withViews) {
			this.withViews = withViews;
			serverBox.setModel(new DefaultComboBoxModel(GuiUtils.flattenServers(MainController.getInstance().userPreferences.getGroups()).toArray()));
			serverBox.setSelectedIndex(-1);
			serverBox.addActionListener(e -> {
				if (!refreshing && serverBox.getSelectedItem() != null) {
					load((Server) serverBox.getSelectedItem(), null, null);
				}
			});
			namespaceBox.addActionListener(e -> {
				if (!refreshing && namespaceBox.getSelectedItem() != null) {
					load(server, (String) namespaceBox.getSelectedItem(), null);
				}
			});
		}

		JPanel createPanel(String title) {
			JPanel panel = new JPanel(new GridBagLayout());
			panel.setBorder(BorderFactory.createTitledBorder(title));
			addRow(panel, 0, "Server", serverBox);
			addRow(panel, 1, "Namespace", namespaceBox);
			addRow(panel, 2, "Table", tableBox);
			return panel;
		}

		private void addRow(JPanel panel, int row, String label, JComboBox box) {
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = row;
			c.anchor = GridBagConstraints.LINE_START;
			c.insets = new Insets(2, 4, 2, 8);
			panel.add(new JLabel(label), c);

			c = new GridBagConstraints();
			c.gridx = 1;
			c.gridy = row;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.weightx = 1.0;
			c.insets = new Insets(2, 0, 2, 4);
			panel.add(box, c);
		}

		/**
		 * Chooses the server and namespace and reads, in the background, the server's namespaces and the tables
		 * of the namespace (of its first one where none is given), from the given connection or else from the
		 * server's connection to the namespace.
		 */
		void load(final Server newServer, final String newNamespace, final Connection given) {
			server = newServer;
			namespace = newNamespace;
			connection = null;
			namespaces = new ArrayList<>();
			tables = new ArrayList<>();
			loading = true;
			DataCopyDialog.this.refresh();
			statusLabel.setText("Loading tables of " + newServer + " ...");

			MainController.getInstance().getExecutor().execute(() -> {
				try {
					ServerCacheManager cache = MainController.getInstance().getMetadataCache();
					List<String> names = cache.getNamespaceNames(newServer);
					String chosen = newNamespace;
					if (given == null && (chosen == null || !names.contains(chosen)) && !names.isEmpty()) {
						chosen = names.get(0);
					}
					Connection con = given != null ? given : chosen == null ? null : cache.getConnection(newServer, chosen);
					namespaces = names;
					namespace = chosen;
					if (con != null) {
						tables = readTables(con, withViews);
						connection = con;
					}
					SwingUtilities.invokeLater(() -> statusLabel.setText(" "));
				} catch (Exception e) {
					ErrorReporter.report(e);
				} finally {
					loading = false;
					SwingUtilities.invokeLater(new RefreshTask(DataCopyDialog.this));
				}
			});
		}

		/** shows the loaded namespaces and tables and the choice made */
		void fillBoxes() {
			serverBox.setSelectedItem(server);
			List<String> names = new ArrayList<>(namespaces);
			if (namespace != null && !names.contains(namespace)) {
				names.add(namespace);
			}
			namespaceBox.setModel(new DefaultComboBoxModel(names.toArray()));
			namespaceBox.setSelectedItem(namespace);
			tableBox.setModel(new DefaultComboBoxModel(tables.toArray()));
			enableBoxes(!copyRunning);
		}

		void enableBoxes(boolean enabled) {
			serverBox.setEnabled(enabled && !loading);
			namespaceBox.setEnabled(enabled && !loading);
			tableBox.setEnabled(enabled && !loading);
		}
	}

}
