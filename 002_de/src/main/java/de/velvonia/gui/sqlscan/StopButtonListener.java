/*
 * Stop button handler; the tab stops the analyzer picked by the selector index, clears the busy
 * state and re-enables Start.
 */
package de.velvonia.gui.sqlscan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopButtonListener implements ActionListener {
  final SqlScanTab tab;
  StopButtonListener(SqlScanTab tab) {
    this.tab = tab;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    tab.stopChecks();
  }
}
