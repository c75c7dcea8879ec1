/*
 * Shows the history in a tree table above a read-only monospaced text area, split vertically. The
 * controller fills the model, selects rows and writes into the text area through the
 * package-visible fields.
 */
package de.velvonia.gui;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableModel;

/** The SQL history: the statements by day in a tree table, the selected ones shown in full below. */
final class HistoryView extends JPanel {

	final HistoryController controller;

	final JXTreeTable treeTable;

	final JTextArea messageArea = new JTextArea();

	HistoryView(HistoryController controller, TreeTableModel model) {
		super(new BorderLayout());
		this.controller = controller;
		treeTable = new JXTreeTable(model);
		// Hides the root node, so the day nodes appear as the top-level rows.
		treeTable.setRootVisible(false);
		treeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		messageArea.setEditable(false);
		messageArea.setFont(new Font("Monospaced", Font.PLAIN, 12));

		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(treeTable),
				new JScrollPane(messageArea));
		// Gives 70% of any extra height to the tree table.
		split.setResizeWeight(0.7);
		split.setOneTouchExpandable(true);
		add(split, BorderLayout.CENTER);
	}
}
