/*
 * Background worker for the cached-query tab. It runs the panel's join index analyzer for the
 * chosen namespace under an indeterminate progress handle. Afterwards, on the event thread, it
 * reports any failure, re-enables start and disables cancel.
 */
package de.velvonia.gui.sqlscanner;

import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.ErrorReporter;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

class CachedQueryCheckWorker extends CancellableWorker {

  final Namespace namespace;

  final SqlScannerPanel panel;

  CachedQueryCheckWorker(SqlScannerPanel scannerPanel, Namespace namespace) {
    this.panel = scannerPanel;
    this.namespace = namespace;
  }

  @Override
  protected Object doInBackground() {
    org.netbeans.api.progress.ProgressHandle tm = org.netbeans.api.progress.ProgressHandle.createHandle("cecking cached queries", this);
    tm.start();
    tm.switchToIndeterminate();
    Server server = panel.connection.getServer();
    try {
      panel.cachedQueryChecker.analyze(server, namespace);
    } catch (Exception e) {
      // Kept rather than reported here, because done() reports it on the event thread.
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
