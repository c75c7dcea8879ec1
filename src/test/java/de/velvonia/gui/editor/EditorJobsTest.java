package de.velvonia.gui.editor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.Program;
import de.velvonia.gui.ServerNode;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import org.fife.ui.autocomplete.Completion;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The SQL editor on a connection, used as a user does (needs a display). */
class EditorJobsTest {

	@TempDir
	Path dir;

	private MainController mc;

	private SqlResultPanel editor;

	@BeforeEach
	void editorOnACatalog() throws Exception {
		mc = Program.start();
		Program.reset();
		try (Connection c = DriverManager.getConnection("jdbc:h2:file:" + dir.resolve("db"), "sa", "")) {
			c.createStatement().execute("CREATE TABLE CUSTOMERS (ID INT PRIMARY KEY, NAME VARCHAR(40))");
		}
		ServerNode server = Program.add(Program.h2("shop", dir.resolve("db").toFile()));
		CacheTreeNode catalog = Program.child(Program.child(server, "Catalogs"), "DB");
		Program.select(catalog);
		Program.edt(() -> Program.button(mc.getWindow(), "New Query on selection").doClick());
		Program.await("the editor", v -> Program.all(mc.getWindow(), k -> k instanceof SqlResultPanel && k.isShowing()).size() > 0);
		Program.edt(() -> editor = (SqlResultPanel) Program.all(mc.getWindow(), k -> k instanceof SqlResultPanel && k.isShowing()).get(0));
	}

	/** What Ctrl+Space offers with the text typed so far (the caret at the mark |). */
	private List<String> complete(String typed) throws Exception {
		List<String> offered = new ArrayList<>();
		Program.edt(() -> {
			editor.editor.getTextComponent().setText(typed.replace("|", ""));
			editor.editor.getTextComponent().setCaretPosition(typed.indexOf('|'));
			SqlEditorTab tab = (SqlEditorTab) editor.editor.getDocument().getProperty("SQLMAINCTRL");
			for (Object c : new SqlCompletionProvider(tab).getCompletions(editor.editor.getTextComponent())) {
				offered.add(((Completion) c).getReplacementText());
			}
		});
		return offered;
	}

	@Test
	void completionKnowsTablesAndAliasesTypedWithoutSchema() throws Exception {
		assertTrue(complete("select * from cus|").contains("CUSTOMERS"), "a table of the connection's schema");
		List<String> columns = complete("select c.| from customers c");
		assertTrue(columns.contains("ID") && columns.contains("NAME"), "the columns of the aliased table: " + columns);
	}
}
