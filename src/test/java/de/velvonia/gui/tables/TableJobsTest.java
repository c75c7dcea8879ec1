package de.velvonia.gui.tables;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.Program;
import de.velvonia.gui.ServerNode;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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
		Program.await("the table list", v -> view.tablePanel != null && view.tablePanel.resultPanel.getRowCount() > 0);
		return view;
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

		Program.later(() -> view.dependencyAction.actionPerformed(null));
		Program.answer("Home Edition", "OK", null);
		Program.answer("Input", "OK", "PERSON_LINK");
		try (Connection c = DriverManager.getConnection(url, "sa", "")) {
			Program.await("the linked table", v -> {
				try (ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM PERSON_LINK")) {
					return rs.next() && rs.getInt(1) == 2;
				} catch (Exception notYet) {
					return false;
				}
			});
		}
		assertEquals("cloud", server.toString(), "the navigator is refreshed without switching the version display");

		Program.menu("Show Version");
		Program.await("the version in the label", v -> !server.toString().equals("cloud"));
		assertNotEquals("cloud", server.toString());
		Program.menu("Show Version");
		Program.await("the label without version", v -> server.toString().equals("cloud"));
	}
}
