/*
 * Menu action that reloads its panel's process list when chosen, labelled Refresh with an icon and
 * the F4 accelerator.
 */
package de.velvonia.gui.processlist;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * This refreshes the Processlist.
 */
final class RefreshAction extends AbstractAction {

  private static final Icon ICON = IconManager.getIcon("refresh.png");

  private ProcessListPanel panel;

  /**
   * Creates a new RefreshAction for a given panel.
   *
   * @param panel
   */
  RefreshAction(ProcessListPanel panel) {
    this.panel = panel;
    putValue(NAME, "Refresh");
    putValue(SMALL_ICON, ICON);
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("F4"));
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // refresh clears the panel's loaded flag before loading, so each run fetches the list from the
    // server again.
    panel.refresh();
  };
}
