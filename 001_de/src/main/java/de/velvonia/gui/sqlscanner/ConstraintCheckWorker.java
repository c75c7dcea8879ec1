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
    org.b.a.a.c tm = org.b.a.a.c.a("cecking constraint", this);
    tm.a();
    tm.b();
    try {
      panel.constraintChecker.analyze(server, namespace);
    } catch (Exception e) {
      error = e;
      return null;
    } finally {
      tm.c();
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
