/*
 * Shows the message text of the selected history rows, taken from model column 1, through the
 * controller.
 */
package de.velvonia.gui;

import de.velvonia.core.SeparatorConstants;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXTreeTable;

class TreeTableSelectionListener implements ListSelectionListener {

	final HistoryController owner;

	TreeTableSelectionListener(HistoryController owner) { 
		this.owner = owner;
	}

	public void valueChanged(ListSelectionEvent e) {
		JXTreeTable table = owner.view.treeTable;
		int index = table.getSelectedRow();

		// Ignores intermediate adjusting events and an emptied selection.
		if (e.getValueIsAdjusting() || index == -1) {
			return;
		}

		String message = (String) table.getModel().getValueAt(index, 1);

		if (table.getSelectedRows().length == 1) {
			owner.view.controller.showMessage(message);
		}
		else {
			// Several rows are joined with a separator line between each pair, so rows A, B, C
			// give A, separator, B, separator, C, one per line.
			int[] selected = table.getSelectedRows();
			StringBuilder str = new StringBuilder();
			for (int i = 0; i < selected.length; i++) {
				str.append(table.getModel().getValueAt(selected[i], 1));

				// add separator
				if (i < selected.length - 1) {
					str.append('\n').append(SeparatorConstants.SEPARATOR).append('\n');
				}
			}
			owner.view.controller.showMessage(str.toString());
		}
	}

}
