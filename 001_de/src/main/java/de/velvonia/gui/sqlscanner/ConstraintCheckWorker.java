/*
 * Background worker for the foreign-key tab. It runs the panel's constraint analyzer against the
 * server and namespace fixed at construction, under an indeterminate progress handle. Afterwards,
 * on the event thread, it reports any failure, re-enables start and disables cancel.
 */
package de.velvonia.gui.sqlscanner;

import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.ErrorReporter;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

class ConstraintCheckWorker extends CancellableWorker {

  final Server server;

  final Namespace namespace;

  final SqlScannerPanel panel;

  ConstraintCheckWorker(SqlScannerPanel scannerPanel, Server server, Namespace namespace) {
    this.panel = scannerPanel;
    this.server = server;
    this.namespace = namespace;
  }


  @Override
  protected Object doInBackground() {
    org.netbeans.api.progress.ProgressHandle tm = org.netbeans.api.progress.ProgressHandle.createHandle("cecking constraint", this);
    tm.start();
    tm.switchToIndeterminate();
    try {
      panel.constraintChecker.analyze(server, namespace);
    } catch (Exception e) {
      // Stored instead of reported here, since done() reports it on the event thread.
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
