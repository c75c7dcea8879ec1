/*
 * Sends press, click and release events to the panel because the event that counts as the popup
 * trigger differs by platform, and the panel ignores the rest.
 */
package de.velvonia.gui.sqlscanner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupTriggerListener extends MouseAdapter {

  final SqlScannerPanel panel;

  PopupTriggerListener(SqlScannerPanel panel) {
    this.panel = panel;
  }


  @Override
  public void mousePressed(MouseEvent e) {
    panel.showPopupMenu(e);
  }


  @Override
  public void mouseClicked(MouseEvent e) {
    panel.showPopupMenu(e);
  }


  @Override
  public void mouseReleased(MouseEvent e) {
    panel.showPopupMenu(e);
  }

};
