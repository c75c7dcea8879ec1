/*
 * Sends pressed, clicked and released events to the tab's popup handler, because the popup trigger
 * arrives on press on some platforms and on release on others.
 */
package de.velvonia.gui.sqlscan;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * listens for click events
 */
class MouseRouter extends MouseAdapter {
  final SqlScanTab tab;
  MouseRouter(SqlScanTab tab) {
    this.tab = tab;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    tab.showPopup(e);
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    tab.showPopup(e);
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    tab.showPopup(e);
  }
}
