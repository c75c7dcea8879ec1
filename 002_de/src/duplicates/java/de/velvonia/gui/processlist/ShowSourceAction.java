/*
 * Menu action that fills the detail panel's source editor for the selected process: the tab loads
 * the last SQL when the routine name starts with "CacheSql", and otherwise the routine's .INT
 * source.
 */
package de.velvonia.gui.processlist;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

final class ShowSourceAction extends AbstractAction {
  private static final Icon icon = IconManager.scriptIcon;
  private ProcessListTab tab;

  ShowSourceAction(ProcessListTab tab) {
    super();
    this.tab = tab;
    putValue(Action.NAME, "Show Routine-Sourcecode or last SQL");
    putValue(Action.SMALL_ICON, icon);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    tab.showSource();
  }
}
