/*
 * Background task that runs the join index analyzer on the namespace chosen in the tab's combo
 * box; with no namespace chosen it does nothing, and it always returns null.
 */
package de.velvonia.gui.sqlscan;

import de.ixdb.cachemonitor.config.Server;
import worker.SqlTask;

class CachedQueryCheckTask extends SqlTask {
  final SqlScanTab tab;
  CachedQueryCheckTask(SqlScanTab tab) {
    this.tab = tab;
  }

  @Override
  public Object execute() {
    String selection = (String) tab.view.namespaceBox.getSelectedItem();
    if (null == selection) {
      return null;
    }
    Server server = tab.serverNode.getServer();
    tab.joinIndexAnalyzer.analyze(server, selection);
    return null;
  }
}
