/*
 * Checks that a namespace's class can be exported to a .cls file and imported again after its
 * table was dropped. The setup starts the program once, empties the server list, adds a local
 * server, expands down to USER's Classes node and recreates a two-column table over the program's
 * own metadata connection. The test then uses the Classes node's context menu, the Home Edition
 * dialog and the file chooser, checks the written file, drops the table, refreshes the list and
 * imports the file.
 */
package de.velvonia.gui.classes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.Program;
import de.velvonia.gui.ServerNode;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The classes of a Caché namespace (on the stand-in a table is a class), used as a user does (needs a display). */
class ClassesJobsTest {

	/**
	 * Used both as the entry looked for in the class list and as the export file's base name,
	 * which gives SQLUSER.CLS_ITEM.cls.
	 */
	private static final String CLASS = "SQLUSER.CLS_ITEM";

	@TempDir
	Path dir;

	/**
	 * Taken from the program's metadata cache, so the test's CREATE, DROP and metadata reads go
	 * over the same connection the program uses.
	 */
	private Connection connection;

	private CacheTreeNode classes;

	@BeforeEach
	void namespaceWithAClass() throws Exception {
		MainController mc = Program.start();
		Program.reset();
		ServerNode server = Program.add(Program.cache("localhost"));
		classes = Program.child(Program.child(Program.child(server, "Namespaces"), "USER"), "Classes");
		connection = mc.getMetadataCache().getConnection(server.getServer(), "USER");
		try (Statement st = connection.createStatement()) {
			// Dropping first keeps a table left over from an earlier run from making the CREATE
			// fail.
			st.execute("DROP TABLE IF EXISTS " + CLASS);
			st.execute("CREATE TABLE " + CLASS + " (ID INT PRIMARY KEY, LABEL VARCHAR(40))");
		}
	}

	/** The row of the class in the class list, -1 if it is not listed. */
	private static int row(DetailsPanel panel, String clazz) {
		for (int r = 0; r < panel.tree.getRowCount(); r++) {
			// Only an exact match on the value in column 0 counts.
			if (clazz.equals(panel.tree.getModel().getValueAt(r, 0))) {
				return r;
			}
		}
		return -1;
	}

	/** The name of the column at that place in the class's table. */
	private String column(int position) throws Exception {
		// JDBC orders column rows by ordinal position, so advancing the cursor position times
		// lands on that column; for example, 2 gives LABEL after ID.
		try (ResultSet rs = connection.getMetaData().getColumns(null, "SQLUSER", "CLS_ITEM", null)) {
			for (int i = 0; i < position; i++) {
				rs.next();
			}
			return rs.getString("COLUMN_NAME");
		}
	}

	@Test
	void anExportedClassIsImportedBackAfterItWasDropped() throws Exception {
		ClassesView view = (ClassesView) classes.getUserObject();
		Program.select(classes);
		DetailsPanel panel = (DetailsPanel) view.createComponent(null);
		Program.await("the class in the list", v -> row(panel, CLASS) >= 0);
		// row() is computed inside the event-thread task, so the selected index matches the list
		// as it stands at that moment.
		Program.edt(() -> panel.tree.getTable().setRowSelectionInterval(row(panel, CLASS), row(panel, CLASS)));

		Program.popup(classes, "Export...");
		// Export shows a Home Edition dialog first, and the file chooser opens only once it is
		// confirmed with OK.
		Program.answer("Home Edition", "OK", null);
		Program.choose(dir.toFile());
		File exported = dir.resolve(CLASS + ".cls").toFile();
		// Waiting for a length above zero rather than for the file to exist keeps a file that is
		// still empty from being read.
		Program.await("the class file", v -> exported.length() > 0);
		// then it opens the folder in the Windows explorer, which fails elsewhere with an error shown (see the report)
		Program.edt(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing() && "Problem".equals(((Dialog) w).getTitle())) {
					Program.button(w, "Close").doClick();
				}
			}
		});
		String text = Files.readString(exported.toPath());
		// The whole file text is the assertion message, so a failure shows what was written.
		assertTrue(text.contains("TABLE \"SQLUSER\".\"CLS_ITEM\"(") && text.contains("\"LABEL\" CHARACTER VARYING(40)"), text);

		try (Statement st = connection.createStatement()) {
			st.execute("DROP TABLE " + CLASS);
		}
		Program.edt(panel.refreshButton::doClick);
		Program.await("the dropped class gone from the list", v -> row(panel, CLASS) < 0);
		Program.popup(classes, "Import...");
		Program.answer("Home Edition", "OK", null);
		Program.choose(exported);
		Program.await("the imported class in the list", v -> row(panel, CLASS) >= 0);
		// Position 2 is LABEL only if the table came back with ID first, so this checks both that
		// the table exists and its column order.
		assertEquals("LABEL", column(2), "the class's table with its columns");
	}
}
