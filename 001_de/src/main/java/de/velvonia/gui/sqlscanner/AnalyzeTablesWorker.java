/*
 * Background worker that fetches every table of one namespace from the metadata cache and passes
 * each to the controller's redundant-index check, then repaints the whole result tree once the
 * loop ends. The controller's server field must be set before execute, because the table lookup
 * reads it. The controller's worker field is cleared when this worker finishes, so a later cancel
 * then does nothing.
 */
package de.velvonia.gui.sqlscanner;

import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.metaengine.schema.DBTable;
import de.ixdb.cachemonitor.config.Namespace;

import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

class AnalyzeTablesWorker extends CancellableWorker {

  final Namespace namespace;

  final IndexScanController controller;

  AnalyzeTablesWorker(IndexScanController controller, Namespace namespace) {
    this.controller = controller;
    this.namespace = namespace;
  }

  @Override
  protected Object doInBackground() {
    org.netbeans.api.progress.ProgressHandle tm = org.netbeans.api.progress.ProgressHandle.createHandle("analyzing tables", this);
    tm.start();
    tm.switchToIndeterminate();
    try {
      List<DBTable> tables =
          MainController.getInstance().getMetadataCache().getTables(controller.server, namespace);
      for (DBTable table : tables) {
        this.controller.analyzeTable(table);
      }
      return tables;
    } catch (Exception e) {
      ErrorReporter.report(e);
    } finally {
      tm.finish();
    }
    // Null tells done() that the fetch failed, so it skips the repaint.
    return null;
  }

  @Override
  protected void done() {
    try {
      List<DBTable> tables = (List<DBTable>) get();
      if (null == tables) {
        return;
      }
      SwingUtilities.invokeLater(() -> {
        this.controller.treeModel.nodeChanged((TreeNode) this.controller.treeModel.getRoot());
      });
    } catch (InterruptedException | ExecutionException e) {
      e.printStackTrace();
    } finally {
      // Runs on success, on failure and on the early return alike.
      controller.worker = null;
    }
  }

}
