/*
 * Backs the import checkbox table. Column 0 is an editable per-row tick stored in a boolean array
 * parallel to the server list, and columns 1 to 5 show read-only Server fields.
 * ImportConfirmListener reads the ticked rows back through getSelectedServers.
 */
package de.velvonia.gui;

import de.ixdb.cachemonitor.config.Server;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class ServerSelectionTableModel extends AbstractTableModel {

    private java.util.List servers;
    /**
     * Sized once from the list and all false, so the list must keep its size for the model's
     * lifetime.
     */
    private boolean[] selected;
    private String[] columnNames = {"Selected", "Server-Name", "IP Adress", "Port", "Webserver-Port", "Version"};

	final ConnectionImporter importer;

    ServerSelectionTableModel(final ConnectionImporter importer, java.util.List servers) {
    	this.importer = importer;
        this.servers = servers;
        this.selected = new boolean[this.servers.size()];
    }


    /**
     * Ticked servers in row order; empty when none are ticked.
     */
    List getSelectedServers() {
        List list = new ArrayList();

        for (int i = 0; i < servers.size(); i++) {
            Server server = (Server) servers.get(i);
            if (selected[i]) {
                list.add(server);
            }
        }

        return list;
    }

    public int getRowCount() {
        return servers.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Returning Boolean for column 0 makes JTable render and edit it as a checkbox.
     */
    public Class getColumnClass(int columnIndex) {
        if (columnIndex == 0) {
            return Boolean.class;
        }
        else {
            return String.class;
        }
    }

    /**
     * @see AbstractTableModel#setValueAt(Object, int, int)
     */
    public void setValueAt(Object rowData, int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            // Only the checkbox column is stored; a null value would fail when unboxed.
            selected[rowIndex] = (Boolean) rowData;
        }
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            return true;
        }

        return false;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            return selected[rowIndex];
        }
        else {
            Server server = (Server) servers.get(rowIndex);
            switch (columnIndex) {
                case 1:
                    return server.getLogicalName();
                case 2:
                    return server.getIP();
                case 3:
                    return server.getPort();
                case 4:
                    return server.getWebserverport();
                case 5:
                    return server.getVersionInfo();
            }
        }
        // Reached for column indexes past 5.
        return "?";
    }

    public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }
}
