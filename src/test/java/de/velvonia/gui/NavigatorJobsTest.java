/*
 * Drives the running program's navigator through its menus, dialogs, keys and a real mouse drag,
 * then checks both the tree and the server list saved in config.xml under GuiUtils.CM_DIR. Every
 * test begins with Program.start, which starts the program only once, and Program.reset, which
 * deletes config.xml and loads an empty list. Steps that open a modal dialog go through
 * Program.menu or Program.later, so the test thread stays free to answer the dialog with
 * Program.answer. Program.await repeats its check on the event thread until it holds or 30 seconds
 * pass.
 */
package de.velvonia.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.ixdb.cachemonitor.config.Group;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.UserPreferences;

import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The server list in the navigator, used as a user does (needs a display). */
class NavigatorJobsTest {

	/**
	 * A folder for each test, holding the H2 database files and the exported definitions.
	 */
	@TempDir
	Path dir;

	/**
	 * The controller of the program's window; every test gets the same instance because
	 * Program.start starts the program only once.
	 */
	private MainController mc;

	@BeforeEach
	void freshServerList() throws Exception {
		// After the first test, start returns at once; reset then empties the list, so index-based
		// reads of the saved file such as savedGroup see only what this test created.
		mc = Program.start();
		Program.reset();
	}

	@Test
	void exportedDefinitionsAreImportedIntoAFreshInstall() throws Exception {
		Server csv = Program.h2("people", dir.resolve("db").toFile());
		// A connection property that must come back after the export and import, as checked at the
		// end.
		csv.getProperties().put("indexedFiles", "false");
		Program.add(csv);
		File definitions = dir.resolve("cm_server_definitions.xml").toFile();
		Program.menu("Export connection definition...");
		Program.choose(definitions);
		// The export writes the file only after the chooser is answered, so the test polls until
		// the file has content.
		Program.await("the export", v -> definitions.length() > 0);

		// A second reset removes config.xml, as on a fresh install, so the import has nothing to
		// back up.
		Program.reset();
		File config = new File(GuiUtils.CM_DIR, "config.xml");
		assertFalse(config.exists(), "a fresh install has no server list yet");
		Program.menu("Import connection definition...");
		Program.choose(definitions);
		Program.answer("Confirm", "Yes", null);
		Program.await("the imported server", v -> mc.userPreferences.getServer("people") != null);

		// Loading config.xml again shows that the import was saved, not only held in
		// mc.userPreferences.
		Server back = UserPreferences.load(config).getServer("people");
		assertEquals("false", back.getProperties().get("indexedFiles"), "the connection properties are saved too");
		assertFalse(new File(GuiUtils.CM_DIR, "config_import_backup.xml").exists(), "there was nothing to back up");
	}

	@Test
	void aServerDraggedOntoAGroupMovesThere() throws Exception {
		// The root's first child is the servers group, which new groups go under.
		GroupNode servers = (GroupNode) ((GroupNode) mc.navigator.tree.getModel().getRoot()).getFirstChild();
		// addGroup opens a modal input dialog, so it is queued with later, and answer types the
		// group name from the test thread.
		Program.later(() -> mc.navigator.addGroup(servers));
		Program.answer("Input", "OK", "Group A");
		ServerNode server = Program.add(Program.h2("moved", dir.resolve("db").toFile()));
		Program.edt(() -> mc.navigator.tree.collapsePath(new TreePath(server.getPath())));

		Point from = rowCenter("moved");
		Point to = rowCenter("Group A");
		// Robot sends real mouse events, so Swing's drag-and-drop sees a press, moves and a
		// release; the auto delay of 30 ms spaces the events.
		Robot robot = new Robot();
		robot.setAutoDelay(30);
		robot.mouseMove(from.x, from.y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// Twenty steps move the pointer down in even parts: with from.y 100 and to.y 140, y goes
		// 102, 104, and so on up to 140.
		for (int i = 1; i <= 20; i++) {
			robot.mouseMove(from.x, from.y + (to.y - from.y) * i / 20);
		}
		// One more move over the group row, then a pause before the release, lets the drop happen
		// over the group.
		robot.mouseMove(to.x + 2, to.y);
		Thread.sleep(500);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);

		// Waits until the node's parent is the group, and then checks that the saved list has the
		// group too.
		Program.await("the server in the group", v -> server.getParent() != null && server.getParent().toString().equals("Group A"));
		assertEquals("Group A", UserPreferences.load(new File(GuiUtils.CM_DIR, "config.xml")).getGroups()[0].getGroups()[0].getGroupName());
	}

	@Test
	void theTaskPaneNavigatesToTheLastObject() throws Exception {
		ServerNode server = Program.add(Program.h2("last", dir.resolve("db").toFile()));
		// Program.child expands the server and waits for a child whose label starts with Catalogs.
		CacheTreeNode catalogs = Program.child(server, "Catalogs");
		Program.select(catalogs);
		// Selecting row 0 after Catalogs makes Catalogs the last object before the current
		// selection, which the button below goes back to.
		Program.edt(() -> mc.navigator.tree.setSelectionRow(0));

		Program.edt(() -> Program.button(Program.find(mc.getWindow(), ActionButtonsPanel.class), "Navigate to last object").doClick());
		Program.await("the last object selected", v -> mc.navigator.getSelectedNode() == catalogs);
		assertSame(catalogs, mc.navigator.getSelectedNode());
	}

	/** Add Server Group, Add JDBC Connection, Copy Server and Remove... of the Server menu change the navigator and the saved list. */
	@Test
	void serversAddedCopiedAndRemovedThroughTheServerMenuAreSaved() throws Exception {
		GroupNode servers = (GroupNode) ((GroupNode) mc.navigator.tree.getModel().getRoot()).getFirstChild();
		Program.select(servers);
		Program.menu("Add Server Group...");
		Program.answer("Input", "OK", "Group B");
		GroupNode group = (GroupNode) Program.child(servers, "Group B");
		// savedGroup reads config.xml, so this shows that the new group was saved at once.
		assertEquals("Group B", savedGroup().getGroupName());

		String url = "jdbc:h2:file:" + dir.resolve("db");
		Program.select(group);
		Program.menu("Add JDBC Connection...");
		// The same dialog object is reused later for Copy Server, which is why that step reads
		// this variable.
		ServerEditDialog dialog = (ServerEditDialog) Program.dialog("Connection Properties");
		Program.edt(() -> {
			ConnectionPanel form = dialog.jdbcPanel;
			form.nameField.setText("people");
			// Chooses the H2 driver by its shown text; if no item reads H2, the selection stays as
			// it was.
			for (int i = 0; i < form.driverCombo.getItemCount(); i++) {
				if ("H2".equals(form.driverCombo.getItemAt(i).toString())) {
					form.driverCombo.setSelectedIndex(i);
				}
			}
			form.urlArea.setText(url);
			form.userField.setText("sa");
			form.okButton.doClick();
		});
		ServerNode people = (ServerNode) Program.child(group, "people");
		assertEquals(url, savedGroup().getServers()[0].getJdbcUrl());

		Program.select(people);
		Program.menu("Copy Server...");
		Program.dialog("Connection Properties");
		// Copy fills the form with the source's name after "Copy from ", so the test waits for
		// that before renaming.
		Program.await("the copy in the dialog", v -> dialog.jdbcPanel.nameField.getText().equals("Copy from people"));
		Program.edt(() -> {
			assertEquals(url, dialog.jdbcPanel.urlArea.getText());
			dialog.jdbcPanel.nameField.setText("people 2");
			dialog.jdbcPanel.okButton.doClick();
		});
		// The copy is added as the group's second child.
		Program.await("the copy in the navigator", v -> group.getChildCount() == 2 && group.getChildAt(1).toString().equals("people 2"));
		assertEquals(List.of("people", "people 2"), savedNames());
		assertEquals(url, savedGroup().getServers()[1].getJdbcUrl());

		Program.select((ServerNode) group.getChildAt(1));
		Program.menu("Remove...");
		Dialog question = Program.dialog("Remove entry?");
		// Closing the question window rather than pressing a button must count as a no.
		Program.edt(() -> question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING)));
		Program.await("the question closed", v -> !question.isShowing());
		// An empty step on the event thread lets events queued by the close run before the saved
		// list is read.
		Program.edt(() -> {});
		assertEquals(List.of("people", "people 2"), savedNames(), "closing the question keeps the entry");

		// The copy is still selected, so Remove... acts on it again.
		Program.menu("Remove...");
		Program.answer("Remove entry?", "Yes", null);
		Program.await("the copy removed", v -> group.getChildCount() == 1);
		assertSame(people, group.getChildAt(0));
		assertEquals(List.of("people"), savedNames());
		// The program's list in memory must lose the entry as well as the saved file.
		assertNull(mc.userPreferences.getServer("people 2"), "the program's own list forgets it too");
	}

	/** A group cut with Ctrl+X and pasted with Ctrl+V into its own sub-group stays where it was. */
	@Test
	void aGroupPastedIntoItsOwnSubGroupStays() throws Exception {
		GroupNode servers = (GroupNode) ((GroupNode) mc.navigator.tree.getModel().getRoot()).getFirstChild();
		Program.later(() -> mc.navigator.addGroup(servers));
		Program.answer("Input", "OK", "Group C");
		GroupNode group = (GroupNode) Program.child(servers, "Group C");
		Program.later(() -> mc.navigator.addGroup(group));
		Program.answer("Input", "OK", "Inner");
		GroupNode inner = (GroupNode) Program.child(group, "Inner");

		Program.select(group);
		// Ctrl+X and Ctrl+V go straight to the tree as key presses, so window focus does not
		// matter.
		key(KeyEvent.VK_X);
		Program.select(inner);
		key(KeyEvent.VK_V);
		// Pasting a group into its own sub-group would put it inside itself, so the tree must stay
		// as it was.
		assertSame(servers, group.getParent(), "the group is not lost");
		assertSame(group, inner.getParent());
	}

	/** The reused server dialog shows a server's driver version, and the default one for a new server. */
	@Test
	void aNewServerIsShownWithTheDefaultDriver() throws Exception {
		Server iris = Program.cache("iris");
		iris.setDriverVersion("drv_iris");
		Program.select(Program.add(iris));
		// Copy Server fills the dialog from the selected server, so it shows the version set
		// above.
		assertEquals("drv_iris", driverShownBy("Copy Server..."));

		Program.reset();
		Program.select((GroupNode) ((GroupNode) mc.navigator.tree.getModel().getRoot()).getFirstChild());
		// After reset, with the servers group selected, Add Server... must show drv_default.
		assertEquals("drv_default", driverShownBy("Add Server..."));
	}

	/** Clicks the menu item, gives the driver version that the server dialog shows, and cancels. */
	private String driverShownBy(String item) throws Exception {
		Program.menu(item);
		ServerEditDialog dialog = (ServerEditDialog) Program.dialog("Connection Properties");
		// A one-element array, because the lambda cannot assign a local variable.
		String[] shown = {null};
		Program.edt(() -> {
			shown[0] = ((SortableLabel) dialog.cachePanel.driverVersionCombo.getSelectedItem()).id;
			dialog.cachePanel.cancelButton.doClick();
		});
		// Waiting for the dialog to close keeps a later Program.dialog lookup by title from
		// finding this one.
		Program.await("the dialog closed", v -> !dialog.isShowing());
		return shown[0];
	}

	/** Presses Ctrl and the key in the navigator. */
	private void key(int code) throws Exception {
		// A KEY_PRESSED event with Ctrl held and no character, as a shortcut press produces.
		Program.edt(() -> mc.navigator.tree.dispatchEvent(new KeyEvent(mc.navigator.tree, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, code, KeyEvent.CHAR_UNDEFINED)));
	}

	/** The first group below the servers in the saved config.xml. */
	private static Group savedGroup() throws Exception {
		// getGroups()[0] is the top group of the saved list, and its first sub-group is the one
		// the tests create.
		return UserPreferences.load(new File(GuiUtils.CM_DIR, "config.xml")).getGroups()[0].getGroups()[0];
	}

	private static List<String> savedNames() throws Exception {
		// The server names of that group, in saved order.
		return Arrays.stream(savedGroup().getServers()).map(Server::getLogicalName).toList();
	}

	/**
	 * The screen point at the middle of the row with that label: the tree's screen position plus
	 * the row's offset plus half its size, so a tree at (200, 150) with row bounds x 20, y 36,
	 * width 60 and height 18 gives (250, 195); null if no row matches, and the last match if
	 * several do.
	 */
	private Point rowCenter(String label) throws Exception {
		Point[] center = {null};
		Program.edt(() -> {
			JTree tree = mc.navigator.tree;
			for (int r = 0; r < tree.getRowCount(); r++) {
				if (tree.getPathForRow(r).getLastPathComponent().toString().equals(label)) {
					Rectangle b = tree.getRowBounds(r);
					Point s = tree.getLocationOnScreen();
					center[0] = new Point(s.x + b.x + b.width / 2, s.y + b.y + b.height / 2);
				}
			}
		});
		return center[0];
	}
}
