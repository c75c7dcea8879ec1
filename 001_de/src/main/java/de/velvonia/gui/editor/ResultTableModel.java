/*
 * Table model whose columns both report String as their class, with only the second column
 * editable. Both lookups index two-element arrays, so columnIndex must be 0 or 1.
 */
package de.velvonia.gui.editor;

import javax.swing.table.DefaultTableModel;

class ResultTableModel extends DefaultTableModel
{

	Class[] columnClasses = new Class[]
	{ String.class, String.class };
	boolean[] editableColumns = new boolean[]
	{ false, true };
	final SqlEditorController owner;

	ResultTableModel( final SqlEditorController owner, final Object[][] data, final Object[] columnNames )
	{
		super( data, columnNames );
		this.owner = owner;
	}

	@Override
	public Class getColumnClass( final int columnIndex )
	{
		return columnClasses[columnIndex];
	}

	@Override
	public boolean isCellEditable( final int rowIndex, final int columnIndex )
	{
		return editableColumns[columnIndex];
	}

}
