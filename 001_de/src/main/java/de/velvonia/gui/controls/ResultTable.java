package de.velvonia.gui.controls;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Table whose rows can be selected as a whole from its row header
 * ({@link RowHeaderList}).
 */
class ResultTable extends JTable {
	private static final long serialVersionUID = 1L;

	ResultTable(TableModel model) {
		super(model);
	}

	/**
	 * Selects the rows from first to last with all their cells.
	 *
	 * @param first the first row to select
	 * @param last the last row to select
	 */
	void selectRows(int first, int last) {
		if (first < 0 || last >= getRowCount() || getColumnCount() == 0) {
			return;
		}
		setRowSelectionInterval(first, last);
		setColumnSelectionInterval(0, getColumnCount() - 1);
	}
}
