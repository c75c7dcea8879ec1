/*
 * Builds a ListPanel that lists the stored procedures of a namespace chosen in a combo box and
 * shows the parameter columns of the procedure selected in that list. The first createComponent
 * call with a node creates the panel, fills the combo, attaches the load and selection listeners,
 * preselects the parent namespace and loads the list. Later calls return the same panel. Loading
 * runs on the calling thread. dispose releases the panel and the node.
 */
package de.velvonia.gui.procedures;

import de.velvonia.gui.AbstractMonitorItem;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.ListPanel;
import de.velvonia.gui.MainController;
import de.velvonia.gui.namespaces.NamespaceItem;
import de.ixdb.cachemonitor.config.Server;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Lists the stored procedures of a namespace
 */
public final class ProceduresView extends AbstractMonitorItem {

    /**
     * Keyed by namespace name; holds the DatabaseMetaData from the most recent load of that
     * namespace.
     */
    private Map metaDataCache = null;

    private ListPanel panel = null;

    public ProceduresView() {
        this.metaDataCache = new HashMap();
        this.treeNode = new ProceduresNode();
    }

    @Override
    public JComponent createComponent(CacheTreeNode selectedNode) {

        // A null node returns the current panel, which is null before the first build and after
        // dispose.
        if (selectedNode == null) {
            return this.panel;
        }
        // The panel is built only once, and the parent of the tree node must be a NamespaceItem or
        // the cast throws.
        if (this.panel == null) {
            this.active = true;
            this.panel = new ListPanel();
            // fill combo
            this.populateNamespaces(this.panel.namespaceCombo);
            this.initListeners();

            // initialize the panel
            String database = ((NamespaceItem) this.treeNode.getParent()).toString();
            this.panel.namespaceCombo.setSelectedItem(database);

            this.loadProcedures();
        }
        return this.panel;
    }

    private void initListeners() {
        this.panel.loadButton.addActionListener(new LoadButtonListener(this));
        this.panel.listTable.getRowSelectionModel().addListSelectionListener(new SelectionListener(this));
    }

    /**
     * Does nothing when the combo has no selection; any failure while connecting or querying goes
     * to ErrorReporter and is not rethrown.
     */
    final void loadProcedures() {
        String nsp = (String) this.panel.namespaceCombo.getSelectedItem();
        if (null != nsp) {
            try {
                Server server = serverSelector.getSelectedServer();
                DatabaseMetaData db = MainController.getInstance().getServiceConnector().getConnection(server, nsp).getMetaData();

                this.metaDataCache.put(nsp, db);
                ResultSet procedures = db.getProcedures(null, null, null);

                this.panel.listTable.showResultSet(procedures);
                procedures.close();

                // The node's count is the number of rows the list table shows.
                this.treeNode.setItemCount(this.panel.listTable.getResultRowCount());
                TableColumnModel tcm = this.panel.listTable.getTableColumnModel();

                // This removes the first column from the view only. The former third column moves
                // to view index 1 and is widened to 250, while the model keeps every column, so
                // showProcedureDetails still reads model columns 1 and 2.
                if (tcm.getColumnCount() > 0) {
                    tcm.removeColumn(tcm.getColumn(0));
                    tcm.getColumn(1).setPreferredWidth(250);
                }
            } catch (Exception e) {
                ErrorReporter.reportException(e);
            }
        }
        return;
    }

    /**
     * Reads the procedure name from model column 1 and the apiName value from column 2 of the
     * selected row, then shows what getProcedureColumns returns in the detail table; -1 means no
     * row is selected.
     */
    final void showProcedureDetails() throws SQLException {
        int selectedRow = this.panel.listTable.getSelectedRowIndex();
        if (selectedRow == -1) {
            return;
        }
        TableModel model = this.panel.listTable.getTableModel();

        String procedure = (String) model.getValueAt(selectedRow, 1);
        String apiName = (String) model.getValueAt(selectedRow, 2);

        String database = (String) this.panel.namespaceCombo.getSelectedItem();

        Server server = serverSelector.getSelectedServer();
        ResultSet rs = MainController.getInstance().getServiceConnector().getProcedureColumns(server, database, procedure, apiName);
        this.panel.detailTable.showResultSet(rs);

        rs.close();

    }


    /**
     * A second call, or one before the panel is built, returns at once. Once treeNode is null,
     * createComponent must not be called with a node again.
     */
    @Override
    public void dispose() {
        if (this.panel == null) {
            return;
        }
        this.panel.listTable.clear();
        this.panel = null;
        this.treeNode = null;
    }

    @Override
    public String toString() {
        return "StoredProcedures";
    }
}
