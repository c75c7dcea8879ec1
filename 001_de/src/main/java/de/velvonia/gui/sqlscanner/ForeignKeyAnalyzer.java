/*
 * Scans every table of a namespace through JDBC metadata and lists the foreign keys whose
 * referencing column has no index. analyze opens the namespace connection and rebuilds the result
 * tree with two branches. Each table is then added under the scanned branch, and its exported keys
 * are checked against the referencing table's index info. cancel sets a flag that is checked
 * between tables, so a running scan stops after the current table. Every failure is rethrown
 * unchanged to the caller.
 */
package de.velvonia.gui.sqlscanner;

import de.velvonia.gui.MainController;
import de.velvonia.gui.ServerTreeCellRenderer;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 *  Analyzer for missing indexes on FK
 */
final class ForeignKeyAnalyzer {
    private Server server;
    private Connection connection;
    private JTree tree;
    private DefaultMutableTreeNode unindexedNode;
    private DefaultMutableTreeNode tablesNode;
    private IndexTreeModel model;
    /**
     * Set by cancel and cleared at the start of analyze; it is read only between tables, so a
     * table already in progress still finishes.
     */
    private boolean stopped;
    private boolean expanded = true;

    /**
     * Installs the shared renderer and an empty root so the tree shows nothing until analyze
     * builds the real model; the cast expects the tree to hold a DefaultTreeModel.
     */
    ForeignKeyAnalyzer(JTree tree) {
        this.tree = tree;
        this.tree.setCellRenderer(new ServerTreeCellRenderer());
        DefaultTreeModel model = (DefaultTreeModel) this.tree.getModel();
        model.setRoot(new DefaultMutableTreeNode());
    }

    /**
     * A new model for each run drops the results of any earlier run; the invisible root holds the
     * two branch nodes.
     */
    private void buildTree() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        unindexedNode = new UnindexedFkNode(this, "unindexed fk's");
        root.add(unindexedNode);
        tablesNode = new TablesNode(this, "Scanned Tables");
        root.add(tablesNode);
        model = new IndexTreeModel(root);
        this.tree.setModel(model);
    }

    private void log(String log) {
        System.out.println(log);
    }

    void cancel() {
        this.stopped = true;
    }

    void analyze(Server server, Namespace namespace) {
        try {
            this.stopped = false;
            this.server = server;
            this.connection = MainController.getInstance().getMetadataCache().getConnection(
                this.server, namespace.getNamespaceName());
            buildTree();
            log("\nStart searching for fk-constraints without index, please wait ...");
            DatabaseMetaData dmd = connection.getMetaData();
            // Only objects of type TABLE are requested, so views and system tables are skipped.
            try (ResultSet rs = dmd.getTables(null, null, null, new String[]{"TABLE"})) {
                while (rs.next()) {
                    if (stopped) {
                        return;
                    }
                    checkTable(rs.getString("TABLE_NAME"), dmd);
                }
            }
        } catch (Throwable t) {
            // sneakyThrow throws the original Throwable itself, checked or not; the throw here
            // only satisfies the compiler.
            throw sneakyThrow(t);
        }
    }

    private void checkTable(String tableName, DatabaseMetaData dmd) throws
        SQLException {
        // Inserting at index 0 puts the newest table first, so the branch lists tables in reverse
        // scan order.
        InfoNode child = new InfoNode(tableName);
        model.insertNodeInto(child, tablesNode, 0);
        // Exported keys are the foreign keys of other tables that point at this table; each row is
        // one referencing column.
        try (ResultSet rs = dmd.getExportedKeys(null, null, tableName)) {
            while (rs.next()) {
                String fkName = rs.getString("FK_NAME");
                String pkCol = rs.getString("PKCOLUMN_NAME");
                String fkTab = rs.getString("FKTABLE_NAME");
                String fkCol = rs.getString("FKCOLUMN_NAME");
                boolean found = false;
                // All indexes of the referencing table are read, not just unique ones, and a match
                // on any column of any index counts, whatever its position in that index.
                try (ResultSet irs = dmd.getIndexInfo(null, null, fkTab, false, false)) {
                    while (irs.next()) {
                        if (fkCol.equalsIgnoreCase(irs.getString("COLUMN_NAME"))) {
                            found = true;
                        }
                    }
                }
                if (found) {
                    continue;
                }
                // Example: constraint FK1 from CUSTOMER.ID to ORDERS.CUST_ID, with no index on
                // ORDERS.CUST_ID, gives one warning node under the unindexed branch.
                String msg = "For Constraint '" + fkName + "' from '" + tableName +
                    "." + pkCol +
                    "' to '" + fkTab + "." + fkCol + "' existing no index!";
                log("\n" + msg);
                WarningMessageNode indexNode = new WarningMessageNode(msg);
                model.insertNodeInto(indexNode, unindexedNode, 0);
                expandTree();
            }
        }
        // Both branch labels include their child count, so nodeChanged is needed to refresh the
        // text.
        model.nodeChanged(tablesNode);
        model.nodeChanged(unindexedNode);
    }

    /**
     * Expands both branches only while expanded is false and then sets it, so this happens at most
     * once.
     */
    private void expandTree() {
        if (!expanded) {
            tree.expandPath(new TreePath(this.unindexedNode.getPath()));
            tree.expandPath(new TreePath(this.tablesNode.getPath()));
            expanded = true;
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Declared to return RuntimeException so callers can write throw sneakyThrow(t). It never
        // returns, and because the cast is unchecked, the original Throwable leaves unchanged.
        throw (T) thrown;
    }
}
