/*
 * Table model that shows the columns of one database table, one DBTableColumn per row, across
 * fourteen fixed display columns. createColumnModel builds a matching column model whose indices
 * line up with COLUMN_NAMES and with the switches in getValueAt and getColumnClass, so all of
 * these must change together. Column 2 hands the whole column object to ColumnCellRenderer, which
 * draws the foreign key icon and tooltip.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBTableColumn;

import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumnModel;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;
import org.jdesktop.swingx.renderer.LabelProvider;
import org.jdesktop.swingx.table.TableColumnExt;

class ColumnTableModel extends AbstractTableModel {

    /**
     * Raw list of DBTableColumn rows. getRowCount treats null as empty, so with a null list JTable
     * asks for no rows and getValueAt is not reached.
     */
    protected List columns;
    /**
     * Headers by model index. The array's length fixes getColumnCount, and indices 0 to 13 must
     * match the cases in getValueAt and getColumnClass.
     */
    protected static String[] COLUMN_NAMES = {
        "", "PK", "FK", "Pos", "Name", "Datatype", "Nullable", "Autoincrement", "Default", "JDBCType", "Remarks", "Hidden", "Cach\u00e9 Type", "Selectivity"
    };

    ColumnTableModel(List columns) {
        this.columns = columns;
    }

    static TableColumnModel createColumnModel() {
        TableColumnModel columnModel = new DefaultTableColumnModel();

        for (int i = 0; i < COLUMN_NAMES.length; i++) {
            // Each TableColumnExt is bound to model index i, so moving columns in the view keeps
            // the data mapping intact.
            TableColumnExt col = new TableColumnExt(i);
            col.setTitle(COLUMN_NAMES[i]);
            col.setToolTipText(COLUMN_NAMES[i]);
            columnModel.addColumn(col);
        }

        // Setting the individual widths
        columnModel.getColumn(0).setPreferredWidth(20); // icon
        columnModel.getColumn(1).setPreferredWidth(25); // PK
        columnModel.getColumn(2).setPreferredWidth(25); // FK
        columnModel.getColumn(3).setPreferredWidth(30); // colno
        // For the wider text columns the current width is set as well as the preferred width, so
        // they start at that size.
        columnModel.getColumn(4).setWidth(90); // name
        columnModel.getColumn(4).setPreferredWidth(90); // name
        columnModel.getColumn(5).setWidth(90); // type
        columnModel.getColumn(5).setPreferredWidth(90); // type
        columnModel.getColumn(6).setPreferredWidth(50); // nullable
        columnModel.getColumn(7).setPreferredWidth(50); // autoincrement
        columnModel.getColumn(11).setPreferredWidth(50); // hidden
        columnModel.getColumn(8).setWidth(90); // default
        columnModel.getColumn(8).setPreferredWidth(90); // default
        columnModel.getColumn(9).setWidth(90); // JDBC type
        columnModel.getColumn(9).setPreferredWidth(90); // JDBC type
        columnModel.getColumn(10).setWidth(300); // description
        columnModel.getColumn(10).setPreferredWidth(300); // description
        // Column 2 needs this renderer because getValueAt returns a DBTableColumn there, not an
        // Icon, so the default icon renderer cannot draw it.
        columnModel.getColumn(2).setCellRenderer(
                new ColumnCellRenderer());
        // Selectivity values are right aligned like numbers, even though getColumnClass reports
        // String for index 13.
        columnModel.getColumn(13).setCellRenderer(new DefaultTableRenderer(new LabelProvider(SwingConstants.RIGHT)));

        return columnModel;
    }

    /**
     * The class chosen here selects the default renderer: images for Icon, check boxes for
     * Boolean, right alignment for Integer. Index 2 reports Icon but is drawn by the renderer set
     * in createColumnModel.
     */
    public Class getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
            case 1:
            case 2:
                return Icon.class;
            case 6:
            case 7:
            case 11:
                return Boolean.class;
            case 3:
                return Integer.class;
            default:
                return String.class;
        }
    }

    public int getRowCount() {
        return null == columns ? 0 : columns.size();
    }

    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    public String getColumnName(int columnIndex) {
        return COLUMN_NAMES[columnIndex];
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // The row index maps directly onto the list position, so list order is the model order.
        DBTableColumn column = (DBTableColumn) columns.get(rowIndex);

        switch (columnIndex) {
            case 0:
                return IconManager.getIcon("table_column.png");

            case 1:
                if (column.isPrimaryKeyColumn()) {
                    return IconManager.getIcon("key.png");
                } else {
                    return IconManager.getIcon("empty.gif");
                }

            case 2:
                // The whole column object is returned so ColumnCellRenderer can read both its
                // foreign key flag and its FK tables.
                return column;

            case 3:
                return column.getOrdinalPosition();

            case 4:
                return column.getName();

            case 5:
                return column.getDataTypeDefinitionString();

            case 6:
                return column.isNullable();

            case 7:
                return column.isAutoIncrement();

            case 8:
                return column.getDefaultValue();

            case 9:
                return workbench.util.ai.i(column.getDataType());

            case 10:
                return column.getDescription();

            case 11:
                return column.isHidden();

            case 12:
                return column.getCacheType();

            case 13:
                return column.getSelectivity();

            default:
                // This is never reached with the fourteen configured columns. It is returned for
                // any larger index.
                return "?";
        }
    }
}
