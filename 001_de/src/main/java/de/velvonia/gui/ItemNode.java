package de.velvonia.gui;

import java.text.SimpleDateFormat;

import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;

/** A statement of the SQL history in the history tree: time, statement and kind. */
final class ItemNode extends AbstractMutableTreeTableNode {

	final HistoryItem item;

	ItemNode(HistoryItem item) {
		super(item, false);
		this.item = item;
	}

	@Override
	public Object getValueAt(int column) {
		switch (column) {
		case 0:
			return new SimpleDateFormat("HH:mm:ss").format(item.date);
		case 1:
			return item.sql;
		default:
			return item.description;
		}
	}

	@Override
	public int getColumnCount() {
		return 3;
	}
}
