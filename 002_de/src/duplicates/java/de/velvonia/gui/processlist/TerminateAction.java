/*
 * Menu action that terminates the selected process on the server, using the PID from column 1 of
 * the selected row, then reloads the list and shows the server's reply.
 */
package de.velvonia.gui.processlist;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

final class TerminateAction extends AbstractAction {
  private static final Icon icon = IconManager.deleteIcon;
  private ProcessListTab tab;

  TerminateAction(ProcessListTab tab) {
    super();
    this.tab = tab;
    putValue(Action.NAME, "Terminate Process");
    putValue(Action.SMALL_ICON, icon);

  }

  @Override
  public void actionPerformed(ActionEvent e) {
    tab.killSelectedProcess();
  }
}
