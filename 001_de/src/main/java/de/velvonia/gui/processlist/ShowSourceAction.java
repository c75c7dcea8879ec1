package de.velvonia.gui.processlist;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This action shows the current Routine-Sourcecode or last SQL-Code.
 */
final class ShowSourceAction extends AbstractAction {

  private ProcessListPanel panel;

  /**
   * Creates a new ShowSourceAction for a given panel.
   *
   * @param panel
   */
  ShowSourceAction(ProcessListPanel panel) {
    this.panel = panel;
    putValue(NAME, "Show Routine-Sourcecode or last SQL");
    putValue(SMALL_ICON, IconManager.getIcon("script.png"));
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Does nothing without a selected row or routine name.
    panel.showSource();
  };
}
