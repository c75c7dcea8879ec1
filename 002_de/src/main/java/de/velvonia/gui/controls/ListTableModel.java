package de.velvonia.gui.controls;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model that keeps its column headers and its rows in lists.
 * Each row is a list holding one value per column.
 */
public class ListTableModel extends AbstractTableModel
{
	protected ArrayList columnHeaders = new ArrayList();
	protected ArrayList rows = new ArrayList();

	public ListTableModel()
	{
		super();
	}

	/**
	 * Removes all columns and rows.
	 */
	public void clear()
	{
		columnHeaders.clear();
		rows.clear();
	}

	public void setColumnNames(String[] names)
	{
		columnHeaders.clear();
		for (int i = 0; i < names.length; i++)
		{
			columnHeaders.add(names[i]);
		}
	}

	public void addRow(List row)
	{
		rows.add(row);
	}

	/**
	 * @return the number of leading columns that stay fixed while scrolling
	 */
	public int getFixedColumnCount()
	{
		return 0;
	}

	/**
	 * Tells the listeners that columns and rows have changed.
	 */
	public void notifyModelChanged()
	{
		fireTableStructureChanged();
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public int getColumnCount()
	{
		return columnHeaders.size();
	}

	public String getColumnName(int column)
	{
		Object name = columnHeaders.get(column);
		return name == null ? null : name.toString();
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		return ((List) rows.get(rowIndex)).get(columnIndex);
	}
}
