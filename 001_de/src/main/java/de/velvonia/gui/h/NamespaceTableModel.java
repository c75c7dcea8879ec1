/*
 * Read-only Swing table model over a raw list of namespace objects, one row per element. It has
 * four columns: a status icon, the name and two boolean flags. The list is kept by reference and
 * no change events are fired here, so the caller must not change it while a table shows it.
 */
package de.velvonia.gui.h;

import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Namespace;

import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

class NamespaceTableModel extends AbstractTableModel {
    private List namespaces;
    private String[] columnNames = new String[]{"", "Namespace", "Available", "Remote"};

    NamespaceTableModel(List namespaces) {
        this.namespaces = namespaces;
    }

    @Override
    public int getRowCount() {
        return namespaces.size();
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // Column 0 is Icon and column 1 is String. Every other index, including 2 and 3, is
        // Boolean, so those columns render as check boxes.
        if (columnIndex == 0) {
            return Icon.class;
        } else if (columnIndex == 1) {
            return String.class;
        } else {
            return Boolean.class;
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Namespace namespace = (Namespace)namespaces.get(rowIndex);
        switch (columnIndex) {
            case 0:
                // Remote namespaces get the linked icon, and an unavailable one also gets the
                // error overlay, so a remote, unavailable namespace shows both marks.
                Icon icon;
                if (namespace.isRemote()) {
                    icon = IconManager.getIcon("namespace_link.png");
                } else {
                    icon = IconManager.getIcon("namespace.png");
                }
                if (!namespace.isAvailable()) {
                    icon = IconManager.withOverlay(icon, "error_ovr.png");
                }
                return icon;
            case 1:
                return namespace.getNamespaceName();
            case 2:
                return namespace.isAvailable();
            case 3:
                return namespace.isRemote();
        }
        // Reached only for a column index outside 0 to 3.
        return "?";
    }

    /**
     * Gives the view the namespace behind a model row; a row outside the list makes the list
     * throw.
     */
    public Namespace getNamespaceAt(int row) {
        return (Namespace) namespaces.get(row);
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }
}
