/*
 * Adapts a list of DBUser objects to a Swing table with ten columns: a fixed user icon, then name,
 * full name, comment, enabled flag, expiration date, roles, granted roles, namespace and creating
 * user. UsersTab builds it only after a null check. The model keeps that same list object and
 * reads each row on demand.
 */
package de.velvonia.gui.rights;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBUser;

import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

/**
 * Model for displaying user rows
 */
class UsersTableModel extends AbstractTableModel {

    /**
     * Must hold only DBUser instances, since getValueAt casts every element it reads.
     */
    private List users;

    /**
     * string array column names
     */
    private String[] columnNames = new String[] { "", "name", "fullname", "comment", "enabled", "expirationDate",
            "roles", "grantedroles", "namespace", "createUsername" };

    /**
     * constructor for UsersTableModel for user metadata
     * 
     * @param alist
     *            users list
     */
    UsersTableModel(List alist) {
        super();
        this.users = alist;
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.TableModel#getRowCount()
     */
    @Override
    public int getRowCount() {
        return this.users.size();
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
        if (columnIndex == 0)
            return Icon.class;
        // Reporting Boolean for the enabled column lets Swing tables draw it as a check box; all
        // columns except 0 and 4 report String.
        if (columnIndex == 4)
            return Boolean.class;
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
        // A row outside the list throws from List.get. Example: row 2, column 4 reads
        // users.get(2).isEnabled().
        DBUser u = (DBUser) this.users.get(rowIndex);
        switch (columnIndex) {
        case 0:
            return IconManager.getIcon("user.png");
        case 1:
            return u.getName();
        case 2:
            return u.getFullname();
        case 3:
            return u.getComment();
        case 4:
            return u.isEnabled();
        case 5:
            return u.getExpirationDate();
        case 6:
            return u.getRoles();
        case 7:
            return u.getGrantedroles();
        case 8:
            return u.getNamespace();
        case 9:
            return u.getCreateUsername();
        // Not reached for columns 0 to 9, which match the ten column names.
        default:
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
        // No range check is made, so an index outside 0 to 9 throws
        // ArrayIndexOutOfBoundsException.
        return this.columnNames[columnIndex];
    }
}
