/*
 * Background task that fetches the list of sources for a namespace and shows it in the owner's
 * tree table. doInBackground makes the blocking service call off the event thread. done runs on
 * the event thread: it clears the busy flag set by SourcesView.loadSourceList, closes the progress
 * monitor, shows and closes the result set, and sets the tree node's item count to the number of
 * rows shown.
 */
package de.velvonia.gui.sources;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import java.sql.ResultSet;

import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;

class SourceListWorker extends SwingWorker {

    private final ProgressMonitor progressMonitor;
    final SourcesView owner;

    private Server server;
    private String database;

    /**
     * @param aThis the sourcesview
     * @param server selected server
     * @param database selected database
     */
    public SourceListWorker(final SourcesView aThis, final Server server, final String database) {
        super();
        this.owner = aThis;
        this.server = server;
        this.database = database;

        this.progressMonitor = new ProgressMonitor(MainController.getInstance().getFrame(), "Loading source code", "start", 0, 100);
    }

    @Override
    protected Object doInBackground() {
        progressMonitor.setProgress(2);
        return MainController.getInstance().getServiceConnector().getSourceList(this.server, this.database);

    }

    @Override
    protected void done() {
        // This is cleared before get can throw, so the busy flag is reset even when loading
        // failed.
        MainController.getInstance().getServiceConnector().setBusy(false);
        this.progressMonitor.close();
        try {
            // A failure in the background call comes out of get here and is reported; a null
            // result also ends in an exception, at rs.close at the latest, which is reported the
            // same way.
            ResultSet rs = (ResultSet) get();

            this.owner.sourcePanel.tree.showResultSet(rs);
            rs.close();

            this.owner.treeNode.setItemCount(this.owner.sourcePanel.tree.getResultRowCount());

        } catch (Exception anExc) {
            ErrorReporter.reportException(anExc);
        }
    }
}
