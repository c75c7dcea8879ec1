/*
 * Background worker that asks the metadata cache to tune tables on the node's server, using the
 * node's suffix and the pattern "*". It runs under an indeterminate progress handle that is always
 * finished, and then refreshes the node.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

class TuneTablesWorker extends CancellableWorker {
    
    final TableListPanel2 node;
    
    TuneTablesWorker (TableListPanel2 node) {
        this.node = node;
    }

    @Override
    protected Object doInBackground() {
        org.netbeans.api.progress.ProgressHandle taskMon = org.netbeans.api.progress.ProgressHandle.createHandle("tune tables", this);

        taskMon.start();
        taskMon.switchToIndeterminate();

        try {
            Server server = node.connection.getServer();
            MainController.getInstance().getMetadataCache().tuneTable(server, node.suffix, "*");
        } catch (Exception e) {
            // Failures are reported here, so done still refreshes after a failed tune.
            ErrorReporter.report(e);
        } finally {
            taskMon.finish();
        }

        return null;
    }

    @Override
    protected void done() {
        // Runs on the Swing thread after doInBackground ends, including after a failure or
        // cancellation.
        node.refresh();
    }
}
