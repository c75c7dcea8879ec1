/*
 * Single-column model that shows 1-based row numbers for a settable row count; setRowCount fires a
 * full data change so attached views repaint.
 */
package de.velvonia.gui.controls;

import javax.swing.table.AbstractTableModel;

class RowNumberTableModel extends AbstractTableModel{
	private int rowCount;
	
	RowNumberTableModel(int rowCount) {
		super();
		this.rowCount = rowCount;
	}

	public void setRowCount(int rowCount){
		this.rowCount = rowCount;
		this.fireTableDataChanged();
	}

	@Override
	public int getRowCount(){
		return rowCount;
	}

	@Override
	public int getColumnCount(){
		return 1;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex){
		// Nothing is stored: row index 0 shows 1 and row 41 shows 42.
		return (rowIndex + 1);
	}

	@Override
	public String getColumnName(int column){
		return " # ";
	}

	@Override
	public Class getColumnClass(int column){
		return String.class;
	}

}
