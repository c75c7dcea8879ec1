/*
 * Start button handler; the tab runs the check picked by the selector's index: 0 constraints, 1
 * cached queries, 2 redundant indexes.
 */
package de.velvonia.gui.sqlscan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckButtonListener implements ActionListener {
  final SqlScanTab tab;
  CheckButtonListener(SqlScanTab tab) {
    super();
    this.tab = tab;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    tab.startChecks();
  }
}
