/*
 * Table model for the table list with five columns: an icon, schema, name, row count and remarks,
 * each row read from a DBTable in the list passed to the constructor. Only column 3 reports
 * Integer as its class; column 0 reports Icon and the rest String.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBTable;

import java.util.List;

import javax.swing.Icon;

/**
 * Table model listing tables with their row counts.
 */
class TableListModel2 extends TableListModel3 {


    TableListModel2(List tables) {
        super(tables);
        // These names replace the superclass's, and their order must match the cases in
        // getValueAt.
        columnNames = new String[] { "", "Schema", "Name", "Rowcount", "Remarks" };
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        Class returnValue = String.class;
        if (columnIndex == 0) {
            returnValue = Icon.class;
        }
         else if(columnIndex == 3) {
            returnValue = Integer.class;
        }
        return returnValue;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        DBTable dbTable = (DBTable) tables.get(rowIndex);
        switch (columnIndex) {
        case 0:
            return IconManager.getIcon("table.png");
        case 1:
            return dbTable.getSchema();
        case 2:
            return dbTable.getName();
        case 3:
             return dbTable.getRowcount();
        case 4:
            return dbTable.getRemarks();
         // Any column index other than 0 to 4 yields "?" instead of an exception.
         default:
            return "?";
        }
    }

}
