package de.velvonia.gui.tables;

/**
 * Forwards row progress of the data query to the progress handle and ignores the other callbacks.
 */
class QueryProgressListener implements workbench.f.A {

    /**
     * Reference to the monitor responsible for indicating the result progress.
     */
    final org.netbeans.api.progress.ProgressHandle progress;
    final DataQueryWorker worker;

    QueryProgressListener(DataQueryWorker worker, org.netbeans.api.progress.ProgressHandle progress) {
        this.worker = worker;
        this.progress = progress;
    }

    @Override
    public void a(int maxRows) {
    }

    @Override
    public void a(String adtl) {
    }

    @Override
    public void b(String info) {
    }

    @Override
    public void a(String rows, long row, long adtl) {
    }

    /**
     * Shows the number of loaded rows on the monitor.
     */
    @Override
    public void a(long row, long adtl) {
        progress.progress("loaded " + row);
    }

    /**
     * Finishes the monitor.
     */
    @Override
    public void q() {
        // The worker's finally block also calls finish on this same handle, so the handle is
        // finished twice whenever this callback fires.
        progress.finish();
    }

}
