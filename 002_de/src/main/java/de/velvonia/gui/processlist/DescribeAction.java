/*
 * Menu action that loads the selected process's variables from the server into the detail panel's
 * result panel and fits its columns; the selection listener triggers the same load on its own.
 */
package de.velvonia.gui.processlist;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

final class DescribeAction extends AbstractAction {
  private static final Icon icon = new ImageIcon(IconManager.class.getResource("describe.gif"));
  private ProcessListTab tab;

  DescribeAction(ProcessListTab tab) {
    super();
    this.tab = tab;
    putValue(NAME, "Show Process variables");
    putValue(SMALL_ICON, icon);
    this.tab = tab;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    tab.showVariables();
  }
}
