package de.velvonia.gui;

import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.UserPreferences;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * The started program for the tests that use it as a user does (needs a display, e.g. Xvfb): started once through
 * its start class, with the dialogs it shows answered the way a user answers them.
 */
public final class Program {

	public interface Step {
		void run() throws Exception;
	}

	private Program() {
	}

	/** Starts the program through MainController.main, once for all tests. */
	public static synchronized MainController start() throws Exception {
		if (MainController.getInstance() == null) {
			MainController.main(new String[0]);
		}
		long until = System.currentTimeMillis() + 60000;
		// the start's settings come after the server list is shown
		while ((MainController.getInstance() == null || MainController.getInstance().getSettings() == null
				|| !MainController.getInstance().getWindow().isShowing()) && System.currentTimeMillis() < until) {
			Thread.sleep(200);
		}
		return MainController.getInstance();
	}

	/** An empty server list, as on a new install. */
	public static void reset() throws Exception {
		new File(GuiUtils.CM_DIR, "config.xml").delete();
		edt(() -> MainController.getInstance().setUserPreferences(UserPreferences.load(GuiUtils.CM_DIR.getPath())));
	}

	/** Runs on the event thread and waits for it. */
	public static void edt(Step step) throws Exception {
		Exception[] failure = {null};
		SwingUtilities.invokeAndWait(() -> {
			try {
				step.run();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null) {
			throw failure[0];
		}
	}

	/** Starts a step on the event thread without waiting, for steps that open a modal dialog. */
	public static void later(Step step) {
		SwingUtilities.invokeLater(() -> {
			try {
				step.run();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/** Waits until the condition holds, checked on the event thread. */
	public static void await(String what, Predicate<Void> condition) throws Exception {
		long until = System.currentTimeMillis() + 30000;
		boolean[] ok = {false};
		while (System.currentTimeMillis() < until) {
			edt(() -> ok[0] = condition.test(null));
			if (ok[0]) {
				return;
			}
			Thread.sleep(200);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** The dialog shown with the text in its title. */
	public static Dialog dialog(String title) throws Exception {
		long until = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < until) {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing() && String.valueOf(((Dialog) w).getTitle()).contains(title)) {
					return (Dialog) w;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog " + title);
	}

	/** Answers the dialog of that title: types the input (if any) and presses the button. */
	public static void answer(String title, String button, String input) throws Exception {
		Dialog d = dialog(title);
		edt(() -> {
			if (input != null) {
				find(d, JTextField.class).setText(input);
			}
			button(d, button).doClick();
		});
	}

	/** The file chooser that is shown. */
	public static JFileChooser chooser() throws Exception {
		long until = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < until) {
			for (Window w : Window.getWindows()) {
				JFileChooser chooser = w.isShowing() ? find(w, JFileChooser.class) : null;
				if (chooser != null) {
					return chooser;
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no file chooser");
	}

	/** Chooses the file in the file chooser that is shown. */
	public static void choose(File file) throws Exception {
		JFileChooser chooser = chooser();
		edt(() -> {
			// as a click on the file does: a chooser that takes several files gives them as its selected files
			chooser.setSelectedFiles(new File[] {file});
			chooser.approveSelection();
		});
	}

	public static List<Component> all(Component root, Predicate<Component> p) {
		List<Component> found = new ArrayList<>();
		if (p.test(root)) {
			found.add(root);
		}
		if (root instanceof Container) {
			for (Component c : ((Container) root).getComponents()) {
				found.addAll(all(c, p));
			}
		}
		return found;
	}

	public static <T> T find(Component root, Class<T> type) {
		List<Component> found = all(root, type::isInstance);
		return found.isEmpty() ? null : type.cast(found.get(0));
	}

	public static AbstractButton button(Component root, String text) {
		for (Component c : all(root, k -> k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))) {
			return (AbstractButton) c;
		}
		throw new AssertionError("no button " + text);
	}

	/** Clicks the item of the main window's menus that has that text (on the event thread, without waiting). */
	public static void menu(String text) throws Exception {
		javax.swing.JMenuBar bar = ((javax.swing.JFrame) MainController.getInstance().getWindow()).getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			for (Component c : bar.getMenu(i).getMenuComponents()) {
				if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
					later(((AbstractButton) c)::doClick);
					return;
				}
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	/** Clicks the item of a navigator node's context menu (without waiting, for items that open dialogs). */
	public static void popup(CacheTreeNode node, String item) throws Exception {
		edt(() -> later(button(node.getPopupMenu(), item)::doClick));
	}

	/** Right-clicks the selected row of the table and clicks the item of its context menu (without waiting). */
	public static void rowPopup(JTable table, String item) throws Exception {
		edt(() -> {
			Rectangle cell = table.getCellRect(table.getSelectedRow(), Math.max(table.getSelectedColumn(), 0), true);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
					InputEvent.BUTTON3_DOWN_MASK, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
		});
		JMenuItem[] found = {null};
		await("the menu item " + item, v -> {
			for (Window w : Window.getWindows()) {
				for (Component c : all(w, k -> k instanceof JMenuItem && k.isShowing() && item.equals(((JMenuItem) k).getText()))) {
					found[0] = (JMenuItem) c;
				}
			}
			return found[0] != null;
		});
		later(() -> {
			SwingUtilities.getAncestorOfClass(JPopupMenu.class, found[0]).setVisible(false);
			found[0].doClick();
		});
	}

	/** Adds a server to the navigator as the server dialogs do. */
	public static ServerNode add(Server server) throws Exception {
		ServerNode[] node = {null};
		edt(() -> node[0] = MainController.getInstance().navigator.addServerNode(server, null));
		return node[0];
	}

	/** Expands a navigator node, as a click on its handle does, and gives its child whose label starts so. */
	public static CacheTreeNode child(DefaultMutableTreeNode parent, String label) throws Exception {
		NavigatorController navigator = MainController.getInstance().navigator;
		CacheTreeNode[] child = {null};
		await(label + " under " + parent, v -> {
			TreePath path = new TreePath(parent.getPath());
			if (parent.getChildCount() == 0) {
				// a node that was expanded before its server was connected is expanded anew
				navigator.tree.collapsePath(path);
			}
			navigator.tree.expandPath(path);
			for (int i = 0; i < parent.getChildCount(); i++) {
				if (parent.getChildAt(i).toString().startsWith(label)) {
					child[0] = (CacheTreeNode) parent.getChildAt(i);
				}
			}
			return child[0] != null;
		});
		return child[0];
	}

	/** Selects a navigator node as a click does: its view opens. */
	public static void select(CacheTreeNode node) throws Exception {
		edt(() -> MainController.getInstance().navigator.tree.setSelectionPath(new TreePath(node.getPath())));
	}

	/** Opens a new SQL editor on a navigator node (New Query on selection) and gives its panel. */
	public static de.velvonia.gui.editor.SqlResultPanel editorOn(CacheTreeNode node) throws Exception {
		MainController mc = MainController.getInstance();
		select(node);
		int before = all(mc.getWindow(), k -> k instanceof de.velvonia.gui.editor.SqlResultPanel).size();
		edt(() -> button(mc.getWindow(), "New Query on selection").doClick());
		await("the editor", v -> all(mc.getWindow(), k -> k instanceof de.velvonia.gui.editor.SqlResultPanel).size() > before);
		de.velvonia.gui.editor.SqlResultPanel[] panel = {null};
		edt(() -> panel[0] = (de.velvonia.gui.editor.SqlResultPanel) all(mc.getWindow(),
				k -> k instanceof de.velvonia.gui.editor.SqlResultPanel && k.isShowing()).get(0));
		return panel[0];
	}

	/** Runs the SQL in the editor as its Execute does and gives the rows of the result grid. */
	public static List<List<Object>> run(de.velvonia.gui.editor.SqlResultPanel editor, String sql) throws Exception {
		edt(() -> {
			editor.editor.getTextComponent().setText(sql);
			((de.velvonia.gui.editor.SqlEditorTab) editor.editor.getDocument().getProperty("SQLMAINCTRL")).runQuery();
		});
		List<List<Object>> rows = new ArrayList<>();
		await("the result grid", v -> {
			for (Component c : all(editor, k -> k instanceof javax.swing.JTable)) {
				javax.swing.table.TableModel m = ((javax.swing.JTable) c).getModel();
				if (m.getColumnCount() > 0 && !"#".equals(m.getColumnName(0)) && m.getRowCount() > 0) {
					rows.clear();
					for (int r = 0; r < m.getRowCount(); r++) {
						List<Object> row = new ArrayList<>();
						for (int col = 0; col < m.getColumnCount(); col++) {
							row.add(m.getValueAt(r, col));
						}
						rows.add(row);
					}
					return true;
				}
			}
			return false;
		});
		return rows;
	}

	/** A JDBC connection to an H2 database file. */
	public static Server h2(String name, File file) {
		Server server = new Server();
		server.setLogicalName(name);
		server.setJDBCConnection(true);
		server.setDriverClassName("org.h2.Driver");
		server.setDriverPrefix("jdbc.h2");
		server.setJdbcUrl("jdbc:h2:file:" + file.getAbsolutePath());
		server.setUser("sa");
		server.setPasswd("");
		return server;
	}

	/** A Caché server on this computer (the stand-in), as the demo licence allows. */
	public static Server cache(String name) {
		Server server = new Server();
		server.setLogicalName(name);
		server.setIP("localhost");
		server.setPort("1972");
		server.setUser("_SYSTEM");
		server.setPasswd("SYS");
		server.setDefaultNamespace("USER");
		return server;
	}
}
