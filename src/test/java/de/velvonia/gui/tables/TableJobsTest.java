package de.velvonia.gui.tables;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.selberix.jdbc.CacheDriver;

import de.ixdb.cachemonitor.config.Server;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.MainPanel;
import de.velvonia.gui.Program;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.controls.ResultTablePanel;

import java.awt.Component;
import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import workbench.db.exporter.ExportType;

/** The table views of a namespace, used as a user does (needs a display). */
class TableJobsTest {

	@TempDir
	Path dir;

	private MainController mc;

	private String url;

	@BeforeEach
	void serverWithATable() throws Exception {
		mc = Program.start();
		Program.reset();
		// Each test gets its own H2 file in the temporary directory. The servers the tests add
		// open that same file, so they see PERSON with its two rows.
		url = "jdbc:h2:file:" + dir.resolve("db");
		try (Connection c = DriverManager.getConnection(url, "sa", "")) {
			c.createStatement().execute("CREATE TABLE PERSON (ID INT PRIMARY KEY, NAME VARCHAR(40));"
					+ " INSERT INTO PERSON VALUES (1, 'Anna'), (2, 'Bert')");
		}
	}

	/** Opens the Tables view of the server's catalog. */
	private TableListPanel tables(ServerNode server) throws Exception {
		CacheTreeNode node = Program.child(Program.child(Program.child(server, "Catalogs"), "DB"), "Tables");
		Program.select(node);
		TableListPanel view = (TableListPanel) node.getUserObject();
		// tablePanel stays null until the view is built; at least one row means the list has
		// loaded.
		Program.await("the table list", v -> view.tablePanel != null && view.tablePanel.resultPanel.getRowCount() > 0);
		return view;
	}

	/** Selects the row of the list whose value in the column is the given one. */
	private static void selectRow(ResultTablePanel list, int column, Object value) throws Exception {
		Program.edt(() -> {
			// The lookup runs on the event thread, so the index matches the rows the table shows
			// at that moment. changeSelection with both flags false replaces any earlier
			// selection.
			int row = rowOf(list.getDataTable(), column, value);
			list.getDataTable().changeSelection(row, column, false, false);
		});
	}

	/** The row whose value in the column (of the model) is the given one, -1 if none. */
	private static int rowOf(JTable table, int column, Object value) {
		for (int row = 0; row < table.getRowCount(); row++) {
			// The index counts rows of the model. For a sorted table, convert it with
			// convertRowIndexToView before selecting, as the sorted-list test does.
			if (value.equals(table.getModel().getValueAt(row, column))) {
				return row;
			}
		}
		return -1;
	}

	/** Shows the rows of the table in the Data tab of the table list's details. */
	private static TableDetailPanel dataTab(TableListPanel view, String table) throws Exception {
		TableDetailPanel tabs = view.dataPanel.tabs;
		// the loader's last step (its done()) inserts the rows once more, which clears a selection made before it;
		// under load that step may also come before the rows are shown, so two seconds of shown rows do as well
		boolean[] loaded = {false};
		// Each model the grid gets receives a listener. One INSERT event marks the rows as loaded,
		// and |= keeps the mark once it is set.
		Program.edt(() -> tabs.dataViewPane.getDataTable().addPropertyChangeListener("model", e -> ((TableModel) e.getNewValue())
				.addTableModelListener(inserted -> loaded[0] |= inserted.getType() == TableModelEvent.INSERT)));
		// Column 2 of the table list holds the table name.
		selectRow(view.tablePanel.resultPanel, 2, table);
		Program.edt(() -> tabs.setSelectedComponent(tabs.dataPane));
		long[] shown = {0};
		Program.await("the rows of " + table, v -> {
			// shown[0] keeps the time the rows first appeared and falls back to 0 whenever the
			// grid is empty. For example, rows first seen at 1000 ms and checked at 3100 ms pass
			// after 2100 ms, even with no INSERT seen.
			shown[0] = tabs.dataViewPane.getRowCount() == 0 ? 0 : shown[0] == 0 ? System.currentTimeMillis() : shown[0];
			return shown[0] > 0 && (loaded[0] || System.currentTimeMillis() - shown[0] > 2000);
		});
		return tabs;
	}

	/** The rows of the query, each as its values joined by blanks. */
	private static List<String> rows(Connection c, String sql) throws Exception {
		List<String> rows = new ArrayList<>();
		try (ResultSet rs = c.createStatement().executeQuery(sql)) {
			while (rs.next()) {
				List<String> values = new ArrayList<>();
				for (int col = 1; col <= rs.getMetaData().getColumnCount(); col++) {
					values.add(rs.getString(col));
				}
				// For example, the row (1, 'Anna') gives "1 Anna", and a SQL NULL gives "null".
				rows.add(String.join(" ", values));
			}
		}
		return rows;
	}

	/** The rows of the query on the test's database. */
	private List<String> rows(String sql) throws Exception {
		try (Connection c = DriverManager.getConnection(url, "sa", "")) {
			return rows(c, sql);
		}
	}

	@Test
	void addToQueryCloudLinksTheTableAndLeavesTheVersionDisplay() throws Exception {
		ServerNode server = Program.add(Program.h2("cloud", dir.resolve("db").toFile()));
		TableListPanel view = tables(server);
		Program.edt(() -> {
			for (int row = 0; row < view.tablePanel.resultPanel.getRowCount(); row++) {
				if (view.tablePanel.resultPanel.getTableModel().getValueAt(row, 2).equals("PERSON")) {
					view.tablePanel.resultPanel.getDataTable().setRowSelectionInterval(row, row);
				}
			}
		});

		// The action runs later so the test thread stays free to answer the dialogs it opens:
		// first the Home Edition notice, then the name of the link.
		Program.later(() -> view.dependencyAction.actionPerformed(null));
		Program.answer("Home Edition", "OK", null);
		Program.answer("Input", "OK", "PERSON_LINK");
		try (Connection c = DriverManager.getConnection(url, "sa", "")) {
			// The link appears asynchronously. Until then the query fails, and a failure counts as
			// not yet.
			Program.await("the linked table", v -> {
				try (ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM PERSON_LINK")) {
					return rs.next() && rs.getInt(1) == 2;
				} catch (Exception notYet) {
					return false;
				}
			});
		}
		assertEquals("cloud", server.toString(), "the navigator is refreshed without switching the version display");

		// The menu item toggles: the first call adds the version to the label, and the second
		// removes it again.
		Program.menu("Show Version");
		Program.await("the version in the label", v -> !server.toString().equals("cloud"));
		assertNotEquals("cloud", server.toString());
		Program.menu("Show Version");
		Program.await("the label without version", v -> server.toString().equals("cloud"));
	}

	/** Edit mode of the Data tab: a value typed into a cell and a deleted row are saved to the table. */
	@Test
	void dataTabSavesAnEditedValueAndADeletedRow() throws Exception {
		TableDetailPanel tabs = dataTab(tables(Program.add(Program.h2("edit", dir.resolve("db").toFile()))), "PERSON");
		TableModel readOnly = tabs.dataViewPane.getTableModel();
		Program.edt(() -> tabs.dataPane.editModeToggle.doClick());
		// Edit mode swaps the grid's model, so the test waits for a model other than the read-only
		// one, holding both rows.
		Program.await("the rows in edit mode", v -> tabs.dataViewPane.getTableModel() != readOnly && tabs.dataViewPane.getRowCount() == 2);

		Program.edt(() -> {
			JTable grid = tabs.dataViewPane.getDataTable();
			grid.editCellAt(rowOf(grid, 1, "Anna"), 1);
			((JTextField) grid.getEditorComponent()).setText("Anne");
			// Stopping the edit commits "Anne" to the model before the selection moves to Bert's
			// row.
			grid.getCellEditor().stopCellEditing();
			grid.changeSelection(rowOf(grid, 1, "Bert"), 1, false, false);
			// With Bert's row selected, this button removes that row, as the expected single row
			// "1 Anne" shows.
			tabs.dataPane.editRowButton.doClick();
			// Writes the edited value and the deletion to the table.
			tabs.dataPane.runStatementButton.doClick();
		});
		assertEquals(List.of("1 Anne"), rows("SELECT * FROM PERSON ORDER BY ID"));
	}

	/** Filter by selection in the Data tab shows only the rows with the selected cell's value. */
	@Test
	void filterBySelectionShowsTheRowsWithTheSelectedValue() throws Exception {
		TableDetailPanel tabs = dataTab(tables(Program.add(Program.h2("filter", dir.resolve("db").toFile()))), "PERSON");
		selectRow(tabs.dataViewPane, 1, "Bert");
		Program.rowPopup(tabs.dataViewPane.getDataTable(), "Filter by selection");
		Program.await("the filtered rows", v -> tabs.dataViewPane.getRowCount() == 1);
		// The expected 2 boxes to Integer, so the ID cell has to hold an Integer, not a Long or a
		// String.
		assertEquals(2, tabs.dataViewPane.getTableModel().getValueAt(0, 0));
		assertEquals("Bert", tabs.dataViewPane.getTableModel().getValueAt(0, 1));
	}

	/** DROP Table(s)... in the list sorted by name drops the selected table, not the one at its row in the unsorted list. */
	@Test
	void theSortedListDropsTheSelectedTable() throws Exception {
		try (Connection c = DriverManager.getConnection(url, "sa", "")) {
			c.createStatement().execute("CREATE TABLE ZOO (ID INT)");
		}
		JTable list = tables(Program.add(Program.h2("sorted", dir.resolve("db").toFile()))).tablePanel.resultPanel.getDataTable();
		Program.await("both tables", v -> rowOf(list, 2, "ZOO") >= 0);
		Program.edt(() -> {
			// The sort goes against the current order so that PERSON's view row differs from its
			// model row. With PERSON at model row 0 before ZOO, descending puts it at view row 1.
			SortOrder reversed = rowOf(list, 2, "PERSON") == 0 ? SortOrder.DESCENDING : SortOrder.ASCENDING;
			list.getRowSorter().setSortKeys(List.of(new RowSorter.SortKey(2, reversed)));
			// changeSelection takes a view index, hence the conversion of the model row.
			list.changeSelection(list.convertRowIndexToView(rowOf(list, 2, "PERSON")), 2, false, false);
		});
		Program.rowPopup(list, "DROP Table(s)...");
		Program.answer("DROP Table(s)?", "Yes", null);
		Program.await("the list without PERSON", v -> rowOf(list, 2, "PERSON") < 0);
		assertEquals(List.of("ZOO"), rows("SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = 'PUBLIC'"));
	}

	/** The Caché table list duplicates a table with its rows on the server and drops the copy. */
	@Test
	void cacheTableIsDuplicatedWithItsRowsAndTheCopyDropped() throws Exception {
		Properties login = new Properties();
		login.setProperty("user", "_SYSTEM");
		login.setProperty("password", "SYS");
		try (Connection c = new CacheDriver().connect("jdbc:Cache://localhost:1972/USER", login)) {
			// Leftovers of an earlier run are dropped so that CREATE TABLE cannot fail on an
			// existing table.
			c.createStatement().execute("DROP TABLE IF EXISTS SQLUSER.PET");
			c.createStatement().execute("DROP TABLE IF EXISTS SQLUSER.PET_COPY");
			c.createStatement().execute("CREATE TABLE SQLUSER.PET (ID INT PRIMARY KEY, NAME VARCHAR(40))");
			c.createStatement().execute("INSERT INTO SQLUSER.PET VALUES (1, 'Rex'), (2, 'Tom')");
			Server cache = Program.cache("dup");
			cache.setCachingStrategy(Server.CachingStrategy.DISABLED);
			CacheTreeNode node = Program.child(Program.child(Program.child(Program.add(cache), "Namespaces"), "USER"), "Tables");
			TableListPanel2 view = (TableListPanel2) node.getUserObject();
			// the list is shown again once the Caché details of its tables are loaded, which clears its selection
			boolean[] details = {false};
			Program.edt(() -> {
				((JTree) Program.all(mc.getWindow(), k -> k instanceof JTree && ((JTree) k).getModel().getRoot() == node.getRoot())
						.get(0)).setSelectionPath(new TreePath(node.getPath()));
				// Any change to any new model counts as the list being shown again with its
				// details.
				view.tablePanel.resultPanel.getDataTable().addPropertyChangeListener("model",
						e -> ((TableModel) e.getNewValue()).addTableModelListener(shown -> details[0] = true));
			});
			Program.await("the Caché details of the tables", v -> details[0]);

			selectRow(view.tablePanel.resultPanel, 2, "PET");
			// The flag is reset before each action so the wait sees the reload that action causes,
			// not an earlier one.
			details[0] = false;
			Program.rowPopup(view.tablePanel.resultPanel.getDataTable(), "Duplicate table on db server...");
			// No text is entered; the copy is expected under the name PET_COPY.
			Program.answer("Input", "OK", null);
			Program.await("the copy in the list", v -> details[0] && rowOf(view.tablePanel.resultPanel.getDataTable(), 2, "PET_COPY") >= 0);
			assertEquals(List.of("1 Rex", "2 Tom"), rows(c, "SELECT * FROM SQLUSER.PET_COPY ORDER BY ID"));

			selectRow(view.tablePanel.resultPanel, 2, "PET_COPY");
			details[0] = false;
			Program.rowPopup(view.tablePanel.resultPanel.getDataTable(), "DROP Table(s)...");
			Program.answer("DROP Table(s)?", "Yes", null);
			Program.await("the copy dropped", v -> details[0] && rowOf(view.tablePanel.resultPanel.getDataTable(), 2, "PET_COPY") < 0);
			// COUNT comes back as text, so having no PET_COPY table left reads as "0".
			assertEquals(List.of("0"), rows(c, "SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'PET_COPY'"));
			c.createStatement().execute("DROP TABLE SQLUSER.PET");
		}
	}

	/** Drop Index in the index analyzer drops the index selected for the table. */
	@Test
	void indexAnalyzerDropsTheSelectedIndex() throws Exception {
		try (Connection c = DriverManager.getConnection(url, "sa", "")) {
			c.createStatement().execute("CREATE INDEX PERSON_NAME ON PERSON(NAME)");
		}
		ServerNode server = Program.add(Program.h2("index", dir.resolve("db").toFile()));
		Program.select(Program.child(Program.child(Program.child(server, "Catalogs"), "DB"), "Indexes"));
		MainPanel[] analyzer = {null};
		Program.await("the index analyzer", v -> {
			// The analyzer is the MainPanel showing in the main window; it counts once its table
			// list has PERSON.
			List<Component> shown = Program.all(mc.getWindow(), k -> k instanceof MainPanel && k.isShowing());
			analyzer[0] = shown.isEmpty() ? null : (MainPanel) shown.get(0);
			return analyzer[0] != null && rowOf(analyzer[0].tablePanel.getDataTable(), 2, "PERSON") >= 0;
		});
		selectRow(analyzer[0].tablePanel, 2, "PERSON");
		// PERSON is selected in the table list first; column 5 of the index list holds the index
		// name.
		selectRow(analyzer[0].controlPanel, 5, "PERSON_NAME");
		Program.rowPopup(analyzer[0].controlPanel.getDataTable(), "Drop Index");
		Program.await("the index list without the index", v -> rowOf(analyzer[0].controlPanel.getDataTable(), 5, "PERSON_NAME") < 0);
		assertEquals(List.of(), rows("SELECT INDEX_NAME FROM INFORMATION_SCHEMA.INDEXES WHERE INDEX_NAME = 'PERSON_NAME'"));
	}

	/** Import data... reads a CSV file (chosen with its delimiter) into the Data tab; saving writes its rows. */
	@Test
	void csvFileIsImportedIntoTheTable() throws Exception {
		File csv = dir.resolve("people.csv").toFile();
		// A header row and two rows whose IDs, 3 and 4, do not clash with the existing 1 and 2.
		Files.writeString(csv.toPath(), "ID,NAME\n3,Cleo\n4,Dora\n");
		TableListPanel view = tables(Program.add(Program.h2("import", dir.resolve("db").toFile())));
		// The Data tab is opened first, and the imported rows go into its grid.
		TableDetailPanel tabs = dataTab(view, "PERSON");

		Program.rowPopup(view.tablePanel.resultPanel.getDataTable(), "Import data...");
		Dialog chooser = Program.dialog("Select import file");
		Program.edt(() -> {
			JComponent options = Program.find(chooser, JFileChooser.class).getAccessory();
			// The type and the delimiter are set in the chooser's accessory before the file is
			// chosen.
			Program.find(options, JComboBox.class).setSelectedItem(ExportType.TEXT);
			Program.find(options, JTextField.class).setText(",");
		});
		Program.choose(csv);
		// Four rows: the two already in the table and the two from the file.
		Program.await("the imported rows", v -> tabs.dataViewPane.getRowCount() == 4);
		// Saving writes the imported rows to the table.
		Program.edt(() -> tabs.dataPane.runStatementButton.doClick());
		assertEquals(List.of("1 Anna", "2 Bert", "3 Cleo", "4 Dora"), rows("SELECT * FROM PERSON ORDER BY ID"));
	}
}
