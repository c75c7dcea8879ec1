/*
 * Menu action that opens the Locktable monitor for the selected process, passing the PID that the
 * tab's selectedPid reads from column 0 of the selected row.
 */
package de.velvonia.gui.processlist;

import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

final class ShowPidAction extends AbstractAction {
  private static final Icon icon = new ImageIcon(IconManager.class.getResource("lock.png"));
  private ProcessListTab tab;

  ShowPidAction(ProcessListTab tab) {
    super();
    this.tab = tab;
    putValue(NAME, "Show PID in Locktable");
    putValue(SMALL_ICON, icon);
    this.tab = tab;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    MainController.refreshMonitor("Locktable", tab.selectedPid());
  }
}
