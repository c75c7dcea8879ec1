/*
 * Shows a row-number column beside a ResultTable. It keeps its row count in step with the table
 * model and forwards list selection changes to the table as a contiguous row range. Rows take the
 * table's height and font, and the custom border draws the grid line on the right side.
 */
package de.velvonia.gui.controls;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class RowHeaderList extends JList implements TableModelListener{
	private static final long serialVersionUID = 1L;
	ResultTable table;
	private RowHeaderListModel rowModel;
	/**
	 * Gives cells 5 pixels of padding on the left and right; cellBorder is the same instance.
	 */
	final static Border emptyBorder = BorderFactory.createEmptyBorder(0,5,0,5);
	final static Border cellBorder = emptyBorder;
	
	public RowHeaderList( ResultTable table ){
		this.table = table;
		this.rowModel = new RowHeaderListModel();
		setModel(rowModel);
		setFocusable(false);
		setFont(table.getFont());
		setFixedCellHeight(table.getRowHeight());
		setCellRenderer(new RowHeaderRenderer(this));
		setBorder(new GridLineBorder(this));
		setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		syncRowCount();
		table.getModel().addTableModelListener(this);
	}

	@Override
	public void addSelectionInterval(int index0, int index1){
		super.addSelectionInterval(index0, index1);
		// could happen that start and end intervals are switched in multiselect
		int minSelected = Math.min(index0, index1);
		int maxSelected =  Math.max(index0, index1);
		table.selectRows(minSelected, maxSelected);
		
	}

	@Override
	public void removeSelectionInterval(int index0, int index1){
		super.removeSelectionInterval(index0, index1);
		// After removal, the remaining min and max are read back. When nothing is left they are
		// -1, so the table selection is cleared.
		int si = this.getMinSelectionIndex();
		int ei = this.getMaxSelectionIndex();
		int minSelected = Math.min(si, ei);
		int maxSelected =  Math.max(si, ei);
		if ( minSelected < 0 ){
			table.clearSelection();
		} else {
			table.selectRows(minSelected, maxSelected);
		}
		
	}

	@Override
	public void setSelectionInterval(int index0, int index1){
		super.setSelectionInterval(index0, index1);
		// could happen that start and end intervals are switched in multiselct
		int minSelected = Math.min(index0, index1);
		int maxSelected =  Math.max(index0, index1);
		// could happen that index is greater than table rowcount
		if ( maxSelected < table.getRowCount()){
			table.selectRows(minSelected, maxSelected);
		}	
	}

	private void syncRowCount(){
		// The list keeps at least one row: an empty table still gets a row count of 1.
		if ( table.getRowCount() != rowModel.getSize())
			rowModel.setRowCount(Math.max(1, table.getRowCount()));
	}
	
	public void tableChanged(TableModelEvent e) {
		syncRowCount();
	}

	
}
