package de.velvonia.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixdb.cachemonitor.config.Favorites.FavoriteTreeNode;
import de.ixdb.cachemonitor.config.Session;
import de.velvonia.gui.editor.SqlResultPanel;
import de.velvonia.gui.favorites.FavoritesPanel;

import java.awt.Component;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What the program keeps from one run to the next (needs a display): the program is closed through its main
 * window, with the System.exit its shutdown ends with held back, and its next start is the code the start runs.
 * The shutdown can run once per JVM only (it disposes the open views but keeps them in its list), so one test.
 */
class SessionJobsTest {

	@TempDir
	Path dir;

	private MainController mc;

	@BeforeEach
	void freshServerList() throws Exception {
		// Each test gets the controller of the running program, and the reset comes after the
		// start so that it applies to what the start set up.
		mc = Program.start();
		Program.reset();
	}

	/** Closes the main window as a user does and waits until the shutdown has saved everything. */
	private void closeMainWindow() throws Exception {
		CountDownLatch exit = new CountDownLatch(1);
		// The empty permission checks allow everything while this is installed; only System.exit
		// is refused. From Java 18 on, installing a security manager needs the JVM started with
		// java.security.manager=allow.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				// The SecurityException that refuses the exit would end the shutdown's thread with
				// a printed trace; this handler keeps it quiet.
				Thread.currentThread().setUncaughtExceptionHandler((t, e) -> {
				});
				// This counts down before the throw, so the wait below ends even though the exit
				// never happens.
				exit.countDown();
				throw new SecurityException("the test keeps the JVM");
			}
		});
		try {
			Program.edt(() -> mc.getWindow().dispatchEvent(new WindowEvent(mc.getWindow(), WindowEvent.WINDOW_CLOSING)));
			assertTrue(exit.await(60, TimeUnit.SECONDS), "the shutdown reached its end");
		} finally {
			// The security manager goes in any case, so a later real exit is not refused.
			System.setSecurityManager(null);
			// The shutdown hid the window. The checks after the restart and the finally block use
			// its menus, so it is shown again.
			Program.edt(() -> mc.getWindow().setVisible(true));
		}
	}

	/** The item of the View menu with that text. */
	private AbstractButton viewItem(String text) {
		// The View menu is the third menu of the bar (index 2), so moving the menus breaks every
		// lookup here.
		return Program.button(((javax.swing.JFrame) mc.getWindow()).getJMenuBar().getMenu(2).getPopupMenu(), text);
	}

	/** The item of the View menu's Look and Feel submenu for Metal or Nimbus, whichever is not the current one. */
	private AbstractButton otherLookAndFeel() {
		for (Component item : ((JMenu) viewItem("Look and Feel")).getMenuComponents()) {
			String name = ((AbstractButton) item).getActionCommand();
			// The current look and feel is skipped so that the click really changes it, and only
			// Metal or Nimbus is taken of the installed ones.
			if (!name.equals(UIManager.getLookAndFeel().getClass().getName()) && (name.contains("Metal") || name.contains("Nimbus"))) {
				return (AbstractButton) item;
			}
		}
		throw new AssertionError("no other look and feel");
	}

	/** Whether the favorites panel lists the favorite with that name and navigator path. */
	private static boolean shows(FavoritesPanel favorites, String name, String path) {
		TreeModel model = Program.find(favorites.createDashboard(), JTree.class).getModel();
		// The favorites are the root's second child (index 1).
		Object favoritesNode = model.getChild(model.getRoot(), 1);
		for (int i = 0; i < model.getChildCount(favoritesNode); i++) {
			FavoriteTreeNode favorite = (FavoriteTreeNode) model.getChild(favoritesNode, i);
			if (path.equals(favorite.getTreePath()) && name.equals(favorite.toString())) {
				return true;
			}
		}
		return false;
	}

	@Test
	void editorNotepadFavoritesLookAndFeelAndHiDpiAreBackAfterARestart() throws Exception {
		Preferences prefs = MainController.preferences;
		String lookAndFeel = UIManager.getLookAndFeel().getClass().getName();
		boolean hiDpi = prefs.getBoolean("HIDPI", false);
		File prefsFile = new File(GuiUtils.PREFS_FILE);
		// This is null when there was no preferences file, and the finally block then deletes the
		// one the shutdown wrote.
		byte[] prefsBefore = prefsFile.exists() ? Files.readAllBytes(prefsFile.toPath()) : null;
		// The temp folder's name makes the server, the SQL and the note differ from run to run, so
		// nothing left from an earlier run can pass the checks.
		String server = "restart-" + dir.getFileName();
		CacheTreeNode catalog = Program.child(Program.child(Program.add(Program.h2(server, dir.resolve("db").toFile())),
				"Catalogs"), "DB");
		try {
			SqlResultPanel editor = Program.editorOn(catalog);
			String sql = "select * from information_schema.tables -- " + server;
			Program.edt(() -> editor.editor.getTextComponent().setText(sql));

			Program.select(catalog);
			String favoriteName = catalog.toString();
			String favoritePath = new TreePath(catalog.getPath()).toString();
			Program.edt(() -> Program.button(catalog.getPopupMenu(), "add to favorites").doClick());

			NotepadPanel notepad = mc.getCacheCleaner();
			File notes = new File(GuiUtils.CM_DIR, "notes.dat");
			StringBuilder saved = new StringBuilder();
			if (notes.exists()) {
				// Each line gets a '\n', as the notepad shows it; for that reason the note set
				// below comes back as note + "\n".
				Files.readAllLines(notes.toPath()).forEach(line -> saved.append(line).append('\n'));
			}
			Program.edt(() -> Program.button(Program.find(mc.getWindow(), ActionButtonsPanel.class), "Open notepad").doClick());
			// This waits for the load to finish, or the load could overwrite the note set next.
			Program.await("the saved notes", v -> notepad.textArea.getText().equals(saved.toString()));
			String note = "call back " + server;
			Program.edt(() -> notepad.textArea.setText(note));

			AbstractButton other = otherLookAndFeel();
			Program.edt(other::doClick);
			Program.await("the other look and feel", v -> UIManager.getLookAndFeel().getClass().getName().equals(other.getActionCommand()));
			Program.menu("use HiDPI screen preferences");
			Program.answer("HiDPI settings changed", "OK", null);

			closeMainWindow();

			// the next start: the preferences file is read first, then the last session is restored
			prefs.remove("lookAndFeel");
			prefs.remove("HIDPI");
			try (FileInputStream in = new FileInputStream(prefsFile)) {
				Preferences.importPreferences(in);
			}
			assertEquals(other.getActionCommand(), prefs.get("lookAndFeel", null), "the chosen look and feel is kept");
			// If the file lacked HIDPI, the default hiDpi would be read and the check against
			// !hiDpi would fail.
			assertEquals(!hiDpi, prefs.getBoolean("HIDPI", hiDpi), "the switched HiDPI setting is kept");

			// checkStartup is private, so it is called through reflection and on the event thread,
			// as a start does.
			Method checkStartup = MainController.class.getDeclaredMethod("checkStartup");
			checkStartup.setAccessible(true);
			Program.edt(() -> checkStartup.invoke(mc));
			// Exactly one editor must hold the SQL, which rules out a session restored twice.
			Program.await("the restored editor", v -> Program.all(mc.getWindow(), k -> k instanceof SqlResultPanel
					&& ((SqlResultPanel) k).editor != null && ((SqlResultPanel) k).editor.getText().equals(sql)).size() == 1);

			FavoritesPanel[] favorites = {null};
			// A new panel built on the event thread reads the saved favorites, not those of the
			// open panel.
			Program.edt(() -> favorites[0] = new FavoritesPanel());
			Program.await("the saved favorite", v -> shows(favorites[0], favoriteName, favoritePath));

			// A new notepad reads notes.dat as the next start would.
			NotepadPanel nextNotepad = new NotepadPanel();
			Program.edt(nextNotepad::show);
			Program.await("the saved note", v -> nextNotepad.textArea.getText().equals(note + "\n"));
		} finally {
			// the next run of the tests starts as this one did
			Program.edt(() -> {
				for (Component item : ((JMenu) viewItem("Look and Feel")).getMenuComponents()) {
					if (lookAndFeel.equals(((AbstractButton) item).getActionCommand())) {
						((AbstractButton) item).doClick();
					}
				}
				viewItem("use HiDPI screen preferences").setSelected(hiDpi);
			});
			Program.await("the look and feel of the start", v -> UIManager.getLookAndFeel().getClass().getName().equals(lookAndFeel));
			// The import above changed these values; the next run should read the ones it started
			// with.
			prefs.put("lookAndFeel", lookAndFeel);
			prefs.putBoolean("HIDPI", hiDpi);
			if (prefsBefore != null) {
				Files.write(prefsFile.toPath(), prefsBefore);
			} else {
				prefsFile.delete();
			}
			Session.delFiles();
		}
	}
}
