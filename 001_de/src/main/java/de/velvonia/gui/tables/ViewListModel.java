/*
 * Table model for the view list with five columns: an icon, schema, name, remarks and a source,
 * each row read from a DBTable. The source column takes the view SQL from its first to its last
 * single quote, splits that on commas and shows the fifth piece.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBTable;

import java.util.List;

import javax.swing.Icon;

/**
 * Table model listing views with their source.
 */
class ViewListModel extends TableListModel3 {
  
    ViewListModel(List tables) {
        super(tables);
        columnNames = new String[] { "", "Schema", "Name", "Remarks", "Source" };
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // Every column except the icon is reported as String.
        Class returnValue = String.class;
        if (columnIndex == 0) {
            returnValue = Icon.class;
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
            return dbTable.getRemarks();

            case 4:
                return extractSource(dbTable.getSql());
             default:
            return "?";
        }
    }
    
    // takes the fifth comma-separated part of the quoted section of the view SQL
    private String extractSource(String sql){
        // Null or empty SQL, or SQL without a single quote, gives an empty source.
        if (sql == null || sql.isEmpty() || sql.indexOf('\'') < 0)
            return "";
        // With "x('a,b,c,d,e,f')" the span is "'a,b,c,d,e,f'" and the pieces are "'a", "b", "c",
        // "d", "e", "f'", so "e" is returned, with any surrounding spaces kept.
        sql = sql.substring(sql.indexOf('\''), sql.lastIndexOf('\'') + 1);
        String[] arr = sql.split(","); 
        // Fewer than five pieces, including a lone quote whose span is one character, give an
        // empty string.
        return arr.length > 4 ? arr[4] : "";
    }

}
