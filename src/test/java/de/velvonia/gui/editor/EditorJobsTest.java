/*
 * Drives the SQL editor of the running program against an H2 database file in a temporary folder,
 * and checks completion, the image preview of Open..., query results, error messages, commit and
 * rollback. Before each test the server list is emptied, a CUSTOMERS table is created over a
 * separate JDBC connection, and an H2 server is added and expanded down to its DB catalog, where
 * Program.editorOn opens an editor. Committed data is read over a second DriverManager connection,
 * which does not see rows the editor's connection has not committed yet.
 */
package de.velvonia.gui.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.Program;
import de.velvonia.gui.ServerNode;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.fife.ui.autocomplete.Completion;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The SQL editor on a connection, used as a user does (needs a display). */
class EditorJobsTest {

	/**
	 * A folder for each test, holding the database files and the test image.
	 */
	@TempDir
	Path dir;

	/**
	 * A URL for the same database file that the server built by Program.h2 uses, so both
	 * connections share the data.
	 */
	private String url;

	private SqlResultPanel editor;

	@BeforeEach
	void editorOnACatalog() throws Exception {
		Program.start();
		Program.reset();
		url = "jdbc:h2:file:" + dir.resolve("db");
		try (Connection c = DriverManager.getConnection(url, "sa", "")) {
			// The table exists before the server is added, so the catalog and completion can list
			// it.
			c.createStatement().execute("CREATE TABLE CUSTOMERS (ID INT PRIMARY KEY, NAME VARCHAR(40))");
		}
		ServerNode server = Program.add(Program.h2("shop", dir.resolve("db").toFile()));
		// Program.child matches labels by their start, going from the server to Catalogs and then
		// to DB.
		CacheTreeNode catalog = Program.child(Program.child(server, "Catalogs"), "DB");
		editor = Program.editorOn(catalog);
	}

	/** What Ctrl+Space offers with the text typed so far (the caret at the mark |). */
	private List<String> complete(String typed) throws Exception {
		List<String> offered = new ArrayList<>();
		Program.edt(() -> {
			// The mark is removed and the caret is put at its index: in "select c.| from customers
			// c" the caret goes to 9, just after "c.".
			editor.editor.getTextComponent().setText(typed.replace("|", ""));
			editor.editor.getTextComponent().setCaretPosition(typed.indexOf('|'));
			SqlEditorTab tab = (SqlEditorTab) editor.editor.getDocument().getProperty("SQLMAINCTRL");
			// Asks the completion provider directly on the event thread, with no popup, and
			// collects each replacement text.
			for (Object c : new SqlCompletionProvider(tab).getCompletions(editor.editor.getTextComponent())) {
				offered.add(((Completion) c).getReplacementText());
			}
		});
		return offered;
	}

	@Test
	void completionKnowsTablesAndAliasesTypedWithoutSchema() throws Exception {
		// The lowercase prefix "cus" must still offer CUSTOMERS.
		assertTrue(complete("select * from cus|").contains("CUSTOMERS"), "a table of the connection's schema");
		List<String> columns = complete("select c.| from customers c");
		assertTrue(columns.contains("ID") && columns.contains("NAME"), "the columns of the aliased table: " + columns);
	}

	/** Open... shows the picture of an image file chosen in its file chooser. */
	@Test
	void openPreviewsAChosenImage() throws Exception {
		File picture = dir.resolve("logo.png").toFile();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
		// Finds Open... by its tooltip among the showing buttons of the editor's window, and
		// clicks it with later because the chooser it opens is modal.
		Program.edt(() -> Program.later(((AbstractButton) Program.all(editor.getTopLevelAncestor(), k -> k instanceof AbstractButton
				&& k.isShowing() && "Open...".equals(((AbstractButton) k).getToolTipText())).get(0))::doClick));
		JFileChooser chooser = Program.chooser();
		Program.edt(() -> {
			chooser.setSelectedFile(picture);
			// The first component of the chooser's accessory is the preview, read before
			// cancelling; a failed assertion is thrown again by Program.edt.
			Component shown = chooser.getAccessory().getComponent(0);
			chooser.cancelSelection();
			assertTrue(shown instanceof JLabel && ((JLabel) shown).getIcon() != null, "the preview shows a " + shown.getClass().getSimpleName());
		});
	}

	/** The text of the editor's Messages tab. */
	private String messages() {
		int tab = editor.resultTabs.indexOfTab("Messages");
		// The Messages tab holds a scroll pane whose view is the text pane.
		return ((JTextPane) ((JScrollPane) editor.resultTabs.getComponentAt(tab)).getViewport().getView()).getText();
	}

	/** Runs the SQL with the editor's Execute button and waits until it has run and the Messages tab shows the text. */
	private void execute(String sql, String shown) throws Exception {
		// An enabled Execute button means any earlier run has finished.
		Program.await("the editor ready", v -> editor.executeButton.isEnabled());
		Program.edt(() -> {
			editor.editor.getTextComponent().setText(sql);
			editor.executeButton.doClick();
		});
		// the end of a run enables Execute first and, with auto-commit off, Commit and Rollback after it
		Program.await(shown + " in the messages", v -> messages().contains(shown) && editor.executeButton.isEnabled()
				&& (editor.autoCommitItem.isSelected() || editor.rollbackButton.isEnabled()));
	}

	/** The names in CUSTOMERS as another connection sees them. */
	private List<String> committedNames() throws Exception {
		List<String> names = new ArrayList<>();
		try (Connection c = DriverManager.getConnection(url, "sa", "");
				ResultSet rs = c.createStatement().executeQuery("SELECT NAME FROM CUSTOMERS ORDER BY ID")) {
			while (rs.next()) {
				names.add(rs.getString(1));
			}
		}
		return names;
	}

	@Test
	void aQueryShowsItsRowsAndAnErrorShowsInTheMessagesTab() throws Exception {
		try (Connection c = DriverManager.getConnection(url, "sa", "")) {
			c.createStatement().execute("INSERT INTO CUSTOMERS VALUES (1, 'Ann'), (2, 'Bob')");
		}
		List<List<Object>> rows = Program.run(editor, "select id, name from customers order by id");
		// Program.run skips grids whose first column is "#" and gives the rows of the first grid
		// that has any.
		assertEquals("[[1, Ann], [2, Bob]]", rows.toString(), "the rows in the result grid");

		// A missing table gives an error that names SUPPLIERS, which execute waits for.
		execute("select * from suppliers", "SUPPLIERS");
		assertTrue(messages().contains("not found"), "the database's message: " + messages());
		Program.await("the Messages tab in front", v -> "Messages".equals(editor.resultTabs.getTitleAt(editor.resultTabs.getSelectedIndex())));
	}

	@Test
	void withAutoCommitOffCommitKeepsARowAndRollbackDropsIt() throws Exception {
		Program.edt(() -> editor.autoCommitItem.doClick());
		assertFalse(editor.autoCommitItem.isSelected(), "auto-commit is switched off");

		// The message the editor shows for a one-row insert.
		execute("insert into customers values (1, 'kept')", "1 row(s) affected");
		// Before commit, the other connection sees no rows.
		assertEquals(List.of(), committedNames(), "not yet committed");
		Program.edt(() -> editor.commitButton.doClick());
		assertEquals(List.of("kept"), committedNames());

		execute("insert into customers values (2, 'dropped')", "1 row(s) affected");
		Program.edt(() -> editor.rollbackButton.doClick());
		assertTrue(messages().contains("rollback successfully executed"), messages());
		// A commit after the rollback must not bring back the dropped row.
		Program.edt(() -> editor.commitButton.doClick());
		assertEquals(List.of("kept"), committedNames(), "the rolled back row is not committed later");
	}
}
