/*
 * Background task that runs the foreign key index scan on the namespace chosen in the tab's combo
 * box; with none chosen it returns at once, and an SQLException from the scan leaves execute.
 */
package de.velvonia.gui.sqlscan;

import de.ixdb.cachemonitor.config.Server;
import worker.SqlTask;

import java.sql.SQLException;

class ConstraintCheckTask extends SqlTask {
  final SqlScanTab tab;
  ConstraintCheckTask(SqlScanTab tab) {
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
    tab.fkIndexAnalyzer.scan(server, selection);
    return null;
  }
}
