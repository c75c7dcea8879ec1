package de.velvonia.gui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.MutableTreeTableNode;

/**
 * The start page: the history of the SQL statements run, newest first, grouped by day. Selecting
 * statements shows them in full, a double click writes one into the SQL editor.
 */
public final class HistoryController implements PropertyChangeListener {

	HistoryView view;

	private DefaultTreeTableModel model;

	/** The history view, filled from the SQL history and kept up to date with it. */
	public JComponent createHistoryView() {
		if (view == null) {
			model = new DefaultTreeTableModel(new DefaultMutableTreeTableNode("History"),
					Arrays.asList("Executed", "Statement", "Type"));
			SqlHistory history = SqlHistory.getInstance();
			for (HistoryItem item : history.getItems()) {
				insert(item);
			}
			view = new HistoryView(this, model);
			view.treeTable.getSelectionModel().addListSelectionListener(new TreeTableSelectionListener(this));
			view.treeTable.addMouseListener(new TreeTableDoubleClickListener(this));
			if (view.treeTable.getRowCount() > 0) {
				view.treeTable.expandRow(0);
			}
			history.addPropertyChangeListener(this);
		}
		return view;
	}

	/** The statement of the selected history entry, null if no statement is selected. */
	String getSelectedName() {
		TreePath path = view.treeTable.getTreeSelectionModel().getSelectionPath();
		if (path == null || !(path.getLastPathComponent() instanceof ItemNode)) {
			return null;
		}
		return ((ItemNode) path.getLastPathComponent()).item.sql;
	}

	/** Shows the text in full below the history. */
	void showMessage(String message) {
		view.messageArea.setText(message);
		view.messageArea.setCaretPosition(0);
	}

	/** A statement was added to the history. */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		insert((HistoryItem) event.getNewValue());
		view.treeTable.expandRow(0);
	}

	/** Puts the item on top of its day, the day on top of the history. */
	private void insert(HistoryItem item) {
		String day = new SimpleDateFormat("yyyy-MM-dd").format(item.date);
		MutableTreeTableNode root = (MutableTreeTableNode) model.getRoot();
		MutableTreeTableNode dayNode = null;
		if (root.getChildCount() > 0 && day.equals(((MutableTreeTableNode) root.getChildAt(0)).getUserObject())) {
			dayNode = (MutableTreeTableNode) root.getChildAt(0);
		}
		if (dayNode == null) {
			dayNode = new DefaultMutableTreeTableNode(day);
			model.insertNodeInto(dayNode, root, 0);
		}
		model.insertNodeInto(new ItemNode(item), dayNode, 0);
	}
}
