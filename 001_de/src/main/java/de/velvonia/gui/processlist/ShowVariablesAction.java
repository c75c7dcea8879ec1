package de.velvonia.gui.processlist;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This action shows the process-variable for the current selected process.
 */
final class ShowVariablesAction extends AbstractAction {

  private ProcessListPanel panel;

  /**
   * Creates a new ShowVariableAction for a given panel.
   *
   * @param panel
   */
  ShowVariablesAction(ProcessListPanel panel) {
    this.panel = panel;
    putValue(NAME, "Show Process variables");
    putValue(SMALL_ICON, IconManager.getIcon("var_subs.png"));
    this.panel = panel;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The same call runs automatically on each settled selection change.
    panel.showVariables();
  };
}
