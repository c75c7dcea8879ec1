/*
 * Table model for a list of database tables that reuses the row list and columnNames field of
 * TableListModel3 and defines eleven columns of its own. getColumnClass and getValueAt follow the
 * same index layout as the columnNames array set in the constructor, so all three must change
 * together.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBTable;

import java.util.List;

import javax.swing.Icon;

class TableListModel extends TableListModel3 {

    TableListModel(List tables) {
        super(tables);

        // This is assigned after super(tables) returns, so it replaces any headers the superclass
        // set.
        columnNames = new String[]{
            "", "Schema", "Name", "Rows", "Extentsize", "External (linked)", "Read Only", "Classname", "Remarks", "Table Size", "Idx Size"
        };
    }

    public Class getColumnClass(int columnIndex) {
        if (columnIndex == 0) {
            return Icon.class;
        } else if ((columnIndex == 5) || (columnIndex == 6)) {
            return Boolean.class;
        } else if ((columnIndex == 3) || (columnIndex == 4) || (columnIndex == 10) || (columnIndex == 9)) {
            return Long.class;
        } else {
            return String.class;
        }
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // Rows follow the list order, so row 0 is tables.get(0).
        DBTable table = (DBTable) tables.get(rowIndex);

        switch (columnIndex) {
            case 0:
                // External tables and table links share the mapped icon. Column 5 shows only
                // isExternal, so a table link that is not external shows the mapped icon with its
                // box unchecked.
                if (table.isExternal() || table.isTableLink()) {
                    return IconManager.getIcon("mapped_table.png");
                } else {
                    return IconManager.getIcon("table.png");
                }

            case 1:
                return table.getSchema();

            case 2:
                return table.getName();

            case 3:
                return table.getRowcount();

            case 4:
                return table.getExtentsize();

            case 5:
                return table.isExternal();

            case 6:
                return table.isReadOnly();

            case 7:
                return table.getClassname();

            case 8:
                return table.getRemarks();

            case 9:
                return table.getTblSize();

            case 10:
                return table.getIdxSize();

            default:
                return "?";
        }
    }
}
