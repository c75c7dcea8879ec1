package de.velvonia.gui.tables;

import de.velvonia.metaengine.schema.DBTable;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Base of the table models that list the tables (or views) of a namespace,
 * one {@link DBTable} a row. Subclasses set the column names and give the values.
 */
abstract class TableListModel3 extends AbstractTableModel {

    protected List tables;

    protected String[] columnNames = new String[0];

    TableListModel3(List tables) {
        super();
        this.tables = tables;
    }

    /**
     * Returns the table shown in the given row of the model.
     */
    DBTable getTable(int row) {
        return (DBTable) tables.get(row);
    }

    @Override
    public int getRowCount() {
        return tables == null ? 0 : tables.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }
}
