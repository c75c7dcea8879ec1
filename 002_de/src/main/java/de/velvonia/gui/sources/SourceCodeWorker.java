/*
 * Background task that fetches the source text of one named object from the service connector and
 * shows it in the owner's source area. doInBackground runs off the event thread and sets a fixed
 * progress of 2 before the blocking call. done runs on the event thread: it clears the busy flag
 * that SourcesView set, closes the progress monitor and fills the text area. Exceptions from the
 * fetch come out of get and go to ErrorReporter.
 */
package de.velvonia.gui.sources;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;

class SourceCodeWorker extends SwingWorker {

    private final ProgressMonitor progressMonitor;
    final SourcesView owner;

    private Server server;
    private String database;
    private String objectName;

    /**
     * @param aThis the sourcesview
     * @param server selected server
     * @param database selected database
     * @param objectName name of the source object
     */
    public SourceCodeWorker(final SourcesView aThis, final Server server, final String database, final String objectName) {
        super();
        this.owner = aThis;
        this.server = server;
        this.database = database;
        this.objectName = objectName;

        this.progressMonitor = new ProgressMonitor(MainController.getInstance().getFrame(), "Loading source code", "start", 0, 100);
    }

    @Override
    protected Object doInBackground() {
        progressMonitor.setProgress(2);
        return MainController.getInstance().getServiceConnector().getSourceCode(this.server, this.database, this.objectName);

    }

    @Override
    protected void done() {
        MainController.getInstance().getServiceConnector().setBusy(false);
        this.progressMonitor.close();
        try {
            String v = (String) get();
            // A null result shows a placeholder instead of an empty area; otherwise the caret is
            // moved to 0 so the view opens at the first line.
            if (null == v) {
                this.owner.sourcePanel.sourceArea.setText("<no sourcecode available>");
            }
            else {
                this.owner.sourcePanel.sourceArea.setText(v);
                this.owner.sourcePanel.sourceArea.setCaretPosition(0);
            }
        } catch (Exception anExc) {
            ErrorReporter.reportException(anExc);
        }
    }
}
