/*
 * Swing action that reloads the process list: the Refresh entry or F4 calls the tab's onClose,
 * which clears its loaded flag and queries the server again.
 */
package de.velvonia.gui.processlist;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

final class RefreshAction extends AbstractAction {
  private static final Icon icon = IconManager.refreshIcon;
  private ProcessListTab tab;

  RefreshAction(ProcessListTab tab) {
    super();
    this.tab = tab;
    putValue(NAME, "Refresh");
    putValue(SMALL_ICON, icon);
    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("F4"));
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    tab.onClose();
  }
}
