/*
 * Navigator tree node for the process list, with the process-info icon and a context menu holding
 * one Refresh entry.
 */
package de.velvonia.gui.processlist;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

final class ProcessListNode extends CacheTreeNode {
  private static final Icon icon = IconManager.processInfoIcon;
  private ProcessListTab tab;

  ProcessListNode(ProcessListTab tab) {
    super();
    setName("Processlist");
    this.tab = tab;
  }

  @Override
  public Icon getIcon() {
    return icon;
  }

  @Override
  public JPopupMenu getPopupMenu() {
    // The pinned flag limits the build to the first call; later calls return the same menu
    // instance.
    if (!pinned) {
      popupMenu = new JPopupMenu();
      popupMenu.add(new RefreshAction(tab));
      pinned = true;
    }
    return popupMenu;
  }
}
