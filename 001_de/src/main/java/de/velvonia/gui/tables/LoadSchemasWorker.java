/*
 * Fills a tree node with the schemas of the browser's namespace in two steps: doInBackground looks
 * the namespace up in the application's metadata cache and returns its schema list, and done reads
 * that list back with get(), replaces the node's children with one SchemaItem per schema and
 * notifies the navigator. Errors in either step go to ErrorReporter instead of being thrown.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.SchemaItem;
import de.velvonia.gui.ServerCacheManager;
import de.velvonia.metaengine.schema.DBSchema;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Loads the schemas of the browser's namespace and shows them as children of
 * the tables (or views) node, in place of its "loading..." child.
 */
class LoadSchemasWorker extends CancellableWorker {

    /**
     * The node whose children are replaced; it is only changed in done().
     */
    private final DefaultMutableTreeNode node;
    final AbstractSchemaBrowser owner;

    LoadSchemasWorker(DefaultMutableTreeNode node, AbstractSchemaBrowser owner) {
        this.node = node;
        this.owner = owner;
    }

    @Override
    protected Object doInBackground() {
        // The progress is indeterminate because the number of steps is not known up front.
        org.netbeans.api.progress.ProgressHandle monitor = org.netbeans.api.progress.ProgressHandle.createHandle("load schemas", this);
        monitor.start();
        monitor.switchToIndeterminate();
        try {
            Server server = owner.connection.getServer();
            ServerCacheManager cache = MainController.getInstance().getMetadataCache();
            Namespace namespace = cache.findNamespace(server, owner.getNamespaceName());
            return cache.getSchemas(server, namespace);
        } catch (Exception e) {
            ErrorReporter.report(e);
            // A null result makes done() leave the node with no children instead of showing
            // schemas.
            return null;
        } finally {
            // Finished in finally so the progress indicator also ends when the lookup fails.
            monitor.finish();
        }
    }

    @Override
    protected void done() {
        try {
            List schemas = (List) get();
            node.removeAllChildren();
            if (schemas != null) {
                for (Object o : schemas) {
                    SchemaItem schemaNode = new SchemaItem(((DBSchema) o).getName());
                    // Each schema node carries the browser as its user object, so later steps can
                    // reach the browser from the node.
                    schemaNode.setUserObject(owner);
                    node.add(schemaNode);
                }
            }
            MainController.getInstance().navigator.nodeStructureChanged2(node);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
