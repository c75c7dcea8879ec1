/*
 * Cancel button handler that only forwards the click to the panel, which picks the scan by the
 * selected tab.
 */
package de.velvonia.gui.sqlscanner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelScanListener implements ActionListener {

  final SqlScannerPanel panel;

  CancelScanListener(SqlScannerPanel panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    panel.cancelScan();
  }

}
