/*
 * Background worker for the redundant-index tab. It calls the panel's index scan controller for
 * the chosen namespace under an indeterminate progress handle, then reports any failure and resets
 * the start and cancel buttons on the event thread.
 */
package de.velvonia.gui.sqlscanner;

import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.ErrorReporter;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

class RedundantIndexCheckWorker extends CancellableWorker {

  final Namespace namespace;

  final SqlScannerPanel panel;

  RedundantIndexCheckWorker(SqlScannerPanel scannerPanel, Namespace namespace) {
    this.panel = scannerPanel;
    this.namespace = namespace;
  }


  @Override
  protected Object doInBackground() {
    org.netbeans.api.progress.ProgressHandle tm = org.netbeans.api.progress.ProgressHandle.createHandle("cecking tables for redundant indexes", this);
    tm.start();
    tm.switchToIndeterminate();
    Server server = panel.connection.getServer();
    try {
      // startAnalysis only builds the tree and launches an AnalyzeTablesWorker, so this worker
      // finishes once that launch returns.
      panel.redundantIndexScanner.startAnalysis(server, namespace);
    } catch (Exception e) {
      error = e;
      return null;
    } finally {
      tm.finish();
    }
    return null;
  }


  @Override
  protected void done() {
    if (error != null) {
      ErrorReporter.report(error);
    }
    panel.view.startButton.setEnabled(true);
    panel.view.cancelButton.setEnabled(false);
  }

}
