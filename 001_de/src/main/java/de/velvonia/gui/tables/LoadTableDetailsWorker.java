/*
 * Loading and saving go through the metadata cache held by MainController, under an indeterminate
 * progress handle that is finished in every outcome. Saving the namespace is requested only after
 * a load completes without error. The refresh in done only tells the JTable's current model that
 * its data changed, and it is skipped when the worker was cancelled.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.MainController;
import de.velvonia.gui.ServerCacheManager;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Loads the Cach&eacute; table details of a namespace and refreshes the table view.
 */
class LoadTableDetailsWorker extends CancellableWorker {

    private Server server;
    private Namespace namespace;
    private JTable table;
    final TableListPanel2 node;

    LoadTableDetailsWorker(TableListPanel2 node, Server server, Namespace namespace, JTable table) {
        this.node = node;
        this.server = server;
        this.namespace = namespace;
        this.table = table;
    }

    @Override
    protected Object doInBackground() {
        // Passing this as the cancellable argument connects the progress handle to this worker.
        org.netbeans.api.progress.ProgressHandle taskMon = org.netbeans.api.progress.ProgressHandle.createHandle("load cach\u00e9 table details for " + server, this);

        taskMon.start();
        taskMon.switchToIndeterminate();

        try {
            ServerCacheManager cacheManager = MainController.getInstance().getMetadataCache();
            cacheManager.loadCacheTableDetails(server, namespace);
            cacheManager.saveNamespaceAsync(server, namespace);
        } catch (InterruptedException ex) {
            // An interruption marks the worker cancelled, so done skips the refresh.
            cancel();
        } catch (Exception e) {
            // Other failures are reported, and done still refreshes the table.
            ErrorReporter.report(e);
        } finally {
            taskMon.finish();
        }

        return null;
    }

    @Override
    protected void done() {
        if (isCancelled()) {
            return;
        }
        try {
            // The table's model must be an AbstractTableModel. Any failure here is reported, not
            // thrown.
            AbstractTableModel model = (AbstractTableModel) table.getModel();
            model.fireTableDataChanged();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
