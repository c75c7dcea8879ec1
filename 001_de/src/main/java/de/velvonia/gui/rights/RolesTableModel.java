package de.velvonia.gui.rights;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBRole;

import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

/**
 * Model for displaying roles
 */
class RolesTableModel extends AbstractTableModel {

    private List roles;

    /**
     * string array column names
     */
    private String[] columnNames = new String[] { "", "Name" };

    /**
     * constructor for RolesTableModel for role metadata
     * 
     * @param groups
     *            roles list
     */
    RolesTableModel(List groups) {
        super();
        // Kept by reference; entries must be DBRole, or getValueAt throws ClassCastException.
        this.roles = groups;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getRowCount()
     */
    @Override
    public int getRowCount() {
        // Requires a non-null list; GroupsTab never passes null.
        return this.roles.size();
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    @Override
    public int getColumnCount() {
        return this.columnNames.length;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    @Override
    public Class getColumnClass(int columnIndex) {
        // The Icon class for column 0 makes JTable draw the icon with its default renderer.
        if (columnIndex == 0)
            return Icon.class;
        else
            return String.class;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        DBRole r = (DBRole) this.roles.get(rowIndex);
        switch (columnIndex) {
        case 0:
            return IconManager.getIcon("user.png");
        case 1:
            return r.getName();
        default:
            // Not reached for valid indices, since getColumnCount limits the columns to 0 and 1.
            return "?";
        }
    }

    /**
     * name of the given column
     * 
     * @param columnIndex
     * @return column names
     */
    @Override
    public String getColumnName(int columnIndex) {
        // An out-of-range index throws ArrayIndexOutOfBoundsException.
        return this.columnNames[columnIndex];
    }
}
