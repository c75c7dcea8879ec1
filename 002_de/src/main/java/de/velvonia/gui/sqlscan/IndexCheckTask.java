/*
 * Background task that runs the redundant index analyzer on the namespace chosen in the tab's
 * combo box; with none chosen it does nothing, and it always returns null.
 */
package de.velvonia.gui.sqlscan;

import de.ixdb.cachemonitor.config.Server;
import worker.SqlTask;

import java.sql.SQLException;

class IndexCheckTask extends SqlTask {
  final SqlScanTab tab;
  IndexCheckTask(SqlScanTab tab) {
    this.tab = tab;
  }

  @Override
  public Object execute()
      throws SQLException {
    String selection = (String) tab.view.namespaceBox.getSelectedItem();
    if (null == selection) {
      return null;
    }
    Server server = tab.serverNode.getServer();
    tab.redundantIndexAnalyzer.analyze(server, selection);
    return null;
  }
}
