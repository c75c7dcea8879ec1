/*
 * Table model for the variable dialog that reads rows straight from the dialog's variables vector:
 * column 0, "Variable", shows each entry's name read-only, and column 1, "Value", shows its value,
 * with edits written back to the same VariableEntry. No row data is copied, so showDialog refills
 * the vector and fires a data change to refresh the table.
 */
package de.velvonia.gui.editor;

import javax.swing.table.DefaultTableModel;

class VariablesTableModel extends DefaultTableModel {

	final VariableDialog owner;

	VariablesTableModel(VariableDialog owner) {
		this.owner = owner;
	}

	/**
	 * see javax.swing.table.TableModel#getRowCount()
	 */
	@Override
	public int getRowCount() {
		// DefaultTableModel's constructor can call getRowCount before owner is assigned, so null
		// yields zero rows.
		if (owner == null) {
			return 0;
		}
		return owner.variables.size();
	}

	/**
	 * see javax.swing.table.TableModel#getValueAt(int,int)
	 */
	@Override
	public Object getValueAt(int row, int col) {
		if (col == 0) {
			return ((VariableEntry) owner.variables.get(row)).name;
		} else {
			return ((VariableEntry) owner.variables.get(row)).value;
		}
	}

	/**
	 * see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		return 2;
	}

	/**
	 * see javax.swing.table.TableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(int column) {
		if (column == 0) {
			return "Variable";
		} else {
			return "Value";
		}
	}

	/**
	 * see javax.swing.table.TableModel#setValueAt(java.lang.Object,int,int)
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// Edits reach only column 1 and are stored as their toString text.
		if (columnIndex == 1) {
			((VariableEntry) owner.variables.get(rowIndex)).value = aValue.toString();
		}
	}

	/**
	 * see javax.swing.table.TableModel#isCellEditable(int,int)
	 */
	@Override
	public boolean isCellEditable(int row, int column) {

		if (column == 0) {
			return false;
		} else {
			return true;
		}
	}
}
