package de.velvonia.gui.processlist;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * This Terminates current Selected Process.
 */
final class TerminateAction extends AbstractAction {

  private static final Icon ICON = IconManager.getIcon("delete.png");
  private ProcessListPanel panel;

  /**
   * Creates a new TerminateAction for a given panel.
   *
   * @param panel
   */
  TerminateAction(ProcessListPanel panel) {
    this.panel = panel;
    putValue(NAME, "Terminate Process");
    putValue(SMALL_ICON, ICON);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Needs a selected row; the list reloads afterwards and the result shows in the status bar.
    panel.terminateSelected();
  };
}
