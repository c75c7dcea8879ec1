/*
 * List model of 1-based row numbers for a table's row header, so element 0 is 1 and element 9 is
 * 10.
 */
package de.velvonia.gui.controls;

import javax.swing.AbstractListModel;
import javax.swing.table.TableModel;

class RowNumberListModel extends AbstractListModel
{
	/**
	 * Captured from the table model once in the constructor, so later row changes in that model
	 * are not reflected.
	 */
	private int rowCount;
	
	final ResultPanel owner;public RowNumberListModel(ResultPanel owner, TableModel model) {
		super();
		this.owner = owner;rowCount = model.getRowCount();
	}

	public int getSize()
	{
		return rowCount;
	}

	public Object getElementAt(int i)
	{
		return Integer.valueOf(i + 1);
	}
	
}
