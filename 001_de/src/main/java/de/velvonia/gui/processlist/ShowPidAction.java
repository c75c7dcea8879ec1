package de.velvonia.gui.processlist;

import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This shows the Pid of current selected row of this Process in the
 * Locktable-tab.
 */
final class ShowPidAction extends AbstractAction {

  private ProcessListPanel panel;

  /**
   * Creates a new ShowPidAction for the given panel.
   *
   * @param panel
   */
  ShowPidAction(ProcessListPanel panel) {
    this.panel = panel;
    putValue(NAME, "Show PID in Locktable");
    putValue(SMALL_ICON, IconManager.getIcon("lock.png"));
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Passes the pid to the tree node named "Locktable". It is null when no row is selected.
    MainController.sendToNode("Locktable", panel.getSelectedPid());
  };
}
