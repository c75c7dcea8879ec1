/*
 * Checks that a saved database diagram comes back with its tables at the places they were dragged
 * to and with its foreign-key relation. The setup removes the diagram table and recreates two
 * tables in which ORDERS.CUSTOMER references CUSTOMER.ID. The test expands Db Diagrams and agrees
 * to create the diagram table. It then makes a diagram called Orders, adds both tables, drags on
 * the scene and saves. Finally it closes the diagram and opens it again, comparing the models.
 * drag() plays the mouse gesture and open() waits for a newly loaded model.
 */
package de.velvonia.gui.dbdiagrams;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.Program;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.dbdiagrams.diagram.DbDiagramModel;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ListModel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The database diagrams of a Caché namespace, used as a user does (needs a display). */
class DiagramJobsTest {

	private static final String CUSTOMER = "SQLUSER.DIAG_CUSTOMER";

	private static final String ORDERS = "SQLUSER.DIAG_ORDERS";

	private MainController mc;

	private CacheTreeNode namespace;

	@BeforeEach
	void namespaceWithRelatedTables() throws Exception {
		mc = Program.start();
		Program.reset();
		ServerNode server = Program.add(Program.cache("localhost"));
		namespace = Program.child(Program.child(server, "Namespaces"), "USER");
		Connection c = mc.getMetadataCache().getConnection(server.getServer(), "USER");
		try (Statement st = c.createStatement()) {
			// no diagram table yet: the program asks to create it
			st.execute("DROP TABLE IF EXISTS SQLUSER.CMSYSDIAGRAMS");
			// ORDERS is dropped before CUSTOMER because its reference would block dropping
			// CUSTOMER while it still exists.
			st.execute("DROP TABLE IF EXISTS " + ORDERS);
			st.execute("DROP TABLE IF EXISTS " + CUSTOMER);
			st.execute("CREATE TABLE " + CUSTOMER + " (ID INT PRIMARY KEY, NAME VARCHAR(40))");
			st.execute("CREATE TABLE " + ORDERS + " (ID INT PRIMARY KEY, CUSTOMER INT REFERENCES " + CUSTOMER + "(ID))");
		}
	}

	/** Drags with the mouse on a component from one point to another. */
	private static void drag(Component c, int x, int y, int toX, int toY) throws Exception {
		// The whole gesture is dispatched in one event-thread task, with timestamps rising from t
		// to t+11, so listeners see it in order without other events in between.
		Program.edt(() -> {
			long t = System.currentTimeMillis();
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_MOVED, t, 0, x, y, 0, false));
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, t, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
			for (int i = 1; i <= 10; i++) {
				// Multiplying before dividing makes the last step land exactly on the target; for
				// example, x 30 to 280 moves 55, 80 and so on up to 280, and y 8 to 178 moves in
				// steps of 17.
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_DRAGGED, t + i, InputEvent.BUTTON1_DOWN_MASK,
						x + (toX - x) * i / 10, y + (toY - y) * i / 10, 1, false));
			}
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, t + 11, 0, toX, toY, 1, false, MouseEvent.BUTTON1));
		});
	}

	/** Selects the diagram's node as a click does and waits until a diagram other than the one shown is loaded. */
	private DbDiagramModel open(DbDiagramNode diagram) throws Exception {
		// A reopen is recognised by comparing references, so only a model object other than this
		// one counts as loaded.
		DbDiagramModel before = diagram.model;
		// Selecting the namespace first makes the diagram's selection a real change, because JTree
		// fires no selection event when the path is already selected.
		Program.select(namespace);
		Program.select(diagram.treeNode);
		Program.await("the diagram", v -> diagram.model != null && diagram.model != before);
		return diagram.model;
	}

	@Test
	void aSavedDiagramComesBackWithItsTablesWhereTheyWere() throws Exception {
		CacheTreeNode diagrams = Program.child(namespace, "Db Diagrams");
		DatabaseDiagramsNode list = (DatabaseDiagramsNode) diagrams.getUserObject();
		// The navigator tree is picked out as the JTree whose root is the namespace's root.
		JTree tree = (JTree) Program.all(mc.getWindow(), k -> k instanceof JTree && ((JTree) k).getModel().getRoot() == namespace.getRoot()).get(0);
		// The expansion is started without waiting because it opens the modal question answered on
		// the next line, which edt would block on.
		Program.later(() -> tree.expandPath(new TreePath(diagrams.getPath())));
		Program.answer("Create database object?", "Yes", null);
		// Done only once the list is marked modified and is either empty or no longer shows its
		// loading... placeholder.
		Program.await("the diagram list", v -> list.isModified() && (diagrams.getChildCount() == 0 || !diagrams.getFirstChild().toString().equals("loading...")));
		Program.popup(diagrams, "New diagram");
		Program.answer("Input", "OK", "Orders");
		DbDiagramNode diagram = (DbDiagramNode) Program.child(diagrams, "Orders").getUserObject();
		open(diagram);

		Program.popup(diagram.treeNode, "Add Table");
		TableChooserPanel chooser = Program.find(Program.dialog("add table"), TableChooserPanel.class);
		Program.edt(() -> {
			ListModel<?> tables = chooser.tableList.getModel();
			for (int i = 0; i < tables.getSize(); i++) {
				// addSelectionInterval adds each match without clearing earlier ones, so both
				// tables end up selected.
				if (tables.getElementAt(i).equals(CUSTOMER) || tables.getElementAt(i).equals(ORDERS)) {
					chooser.tableList.addSelectionInterval(i, i);
				}
			}
			chooser.addButton.doClick();
			chooser.closeButton.doClick();
		});
		Component scene = ((JScrollPane) diagram.view.getLeftComponent()).getViewport().getView();
		drag(scene, 30, 8, 280, 178);
		Program.popup(diagram.treeNode, "Save");
		// The map is copied on the event thread, so later changes to the model cannot alter the
		// expected value.
		Map<Object, Object> placed = new HashMap<>();
		Program.edt(() -> placed.putAll(diagram.model.tables));
		// The entries differ only if the two tables ended up at different places, which is how the
		// drag's effect is checked.
		assertNotEquals(placed.get(CUSTOMER), placed.get(ORDERS), "the dragged table moved: " + placed);

		Program.popup(diagram.treeNode, "Close");
		// Since open() waits for a model other than the one held now, the comparisons below run
		// against a freshly loaded diagram.
		DbDiagramModel loaded = open(diagram);
		assertEquals(placed, loaded.tables, "the tables at their places");
		// The relations are keyed by the referenced table; the inner map's only key is the ORDERS
		// column CUSTOMER, and its one-element list is the single reference created in setup.
		Map<?, ?> keys = (Map<?, ?>) loaded.relations.get(CUSTOMER);
		assertEquals(Set.of("CUSTOMER"), keys.keySet(), "the relation of the orders' key column to the customers");
		assertEquals(1, ((List<?>) keys.get("CUSTOMER")).size());
	}
}
