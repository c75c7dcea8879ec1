/*
 * Start button handler that forwards each click to the panel, which runs the scan of the tab
 * selected at that moment.
 */
package de.velvonia.gui.sqlscanner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartScanListener implements ActionListener {

  final SqlScannerPanel panel;

  StartScanListener(SqlScannerPanel panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    panel.startSelectedScan();
  }

}
