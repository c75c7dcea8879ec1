/*
 * Loads a table's columns in a background step and then rebuilds its tree node: doInBackground
 * fetches them over the browser's connection behind an indeterminate progress handle, and done
 * replaces the node's children with one labelled item per column.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.IconLabelItem;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBTableColumn;

import java.util.List;

/**
 * Shows the columns of a table as children of its table node, in place of
 * the "loading..." child.
 */
class ColumnLoadWorker extends CancellableWorker {

    private final CacheTreeNode node;
    final AbstractSchemaBrowser owner;

    ColumnLoadWorker(CacheTreeNode node, AbstractSchemaBrowser owner) {
        this.node = node;
        this.owner = owner;
    }

    @Override
    protected Object doInBackground() {
        org.netbeans.api.progress.ProgressHandle monitor = org.netbeans.api.progress.ProgressHandle.createHandle("load columns of " + node.getQualifiedName(), this);
        monitor.start();
        monitor.switchToIndeterminate();
        try {
            // The node must be a TableNode; any failure, a wrong node type included, is reported
            // and yields null, and finally always ends the progress handle.
            return ((TableNode) node).getTable().getColumns(owner.getConnection());
        } catch (Exception e) {
            ErrorReporter.report(e);
            return null;
        } finally {
            monitor.finish();
        }
    }

    @Override
    protected void done() {
        try {
            List<DBTableColumn> columns = (List<DBTableColumn>) get();
            // Cleared even after a failed load, so the placeholder goes and a null result leaves
            // the node empty.
            node.removeAllChildren();
            if (columns != null) {
                for (DBTableColumn column : columns) {
                    // Primary key columns get the key icon; each label is the name followed by the
                    // column info in brackets.
                    String icon = column.isPrimaryKeyColumn() ? "key.png" : "table_column.png";
                    // a column is no view of its own: closing the views of a node's children must not close the owner
                    IconLabelItem columnNode = new IconLabelItem(column.getName() + " (" + column.getColumnInfoString() + ")", IconManager.getIcon(icon));
                    node.add(columnNode);
                }
            }
            MainController.getInstance().navigator.nodeStructureChanged2(node);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
