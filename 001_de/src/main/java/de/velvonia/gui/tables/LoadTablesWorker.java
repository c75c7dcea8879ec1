/*
 * Fills a schema node with table nodes in two steps. doInBackground either returns the list given
 * to the constructor unchanged, or reads all tables (views in flat mode) of the browser's
 * namespace from the metadata cache and keeps those whose schema equals the node's name, ignoring
 * case. done then reads the list with get(), replaces the node's children with one TableNode per
 * table and notifies the navigator. Failures are reported, not thrown.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.ServerCacheManager;
import de.velvonia.metaengine.schema.DBTable;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Shows the tables (or, in flat mode, the views) of a schema as children of
 * the schema node, in place of its "loading..." child.
 */
class LoadTablesWorker extends CancellableWorker {

    private final DefaultMutableTreeNode node;
    final AbstractSchemaBrowser owner;
    /** the tables to show; null: read them from the namespace */
    private List tables;

    LoadTablesWorker(DefaultMutableTreeNode node, AbstractSchemaBrowser owner, List tables) {
        this.node = node;
        this.owner = owner;
        this.tables = tables;
    }

    @Override
    protected Object doInBackground() {
        // A preset list skips both the cache and the progress indicator.
        if (tables != null) {
            return tables;
        }
        org.netbeans.api.progress.ProgressHandle monitor = org.netbeans.api.progress.ProgressHandle.createHandle("load tables of " + node, this);
        monitor.start();
        monitor.switchToIndeterminate();
        try {
            Server server = owner.connection.getServer();
            ServerCacheManager cache = MainController.getInstance().getMetadataCache();
            Namespace namespace = cache.findNamespace(server, owner.getNamespaceName());
            List all = owner.isFlatMode() ? cache.getViews(server, namespace) : cache.getTables(server, namespace);
            // The node must be a CacheTreeNode; a failed cast is caught below, reported, and
            // leaves the node empty.
            String schema = ((de.velvonia.gui.CacheTreeNode) node).getName();
            List result = new ArrayList();
            for (Object o : all) {
                DBTable table = (DBTable) o;
                // Case is ignored, so node SQLUser matches a table whose schema is sqluser; a
                // table with a null schema never matches, because equalsIgnoreCase(null) is false.
                if (schema.equalsIgnoreCase(table.getSchema())) {
                    result.add(table);
                }
            }
            return result;
        } catch (Exception e) {
            ErrorReporter.report(e);
            // A null result makes done() clear the node and add nothing.
            return null;
        } finally {
            monitor.finish();
        }
    }

    @Override
    protected void done() {
        try {
            List result = (List) get();
            node.removeAllChildren();
            if (result != null) {
                for (Object o : result) {
                    TableNode tableNode = new TableNode((DBTable) o);
                    // Each table node carries the browser as its user object.
                    tableNode.setUserObject(owner);
                    node.add(tableNode);
                }
            }
            MainController.getInstance().navigator.nodeStructureChanged2(node);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
