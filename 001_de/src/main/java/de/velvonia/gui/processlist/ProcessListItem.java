package de.velvonia.gui.processlist;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

/**
 * This is the Tree-Item for the Processlist panel.
 */
final class ProcessListItem extends CacheTreeNode {

  /**
   * Shared by every instance of this tree node.
   */
  private static final Icon ICON = IconManager.getIcon("processinfo.png");

  private ProcessListPanel panel;

  /**
   * Creates an Tree-Item for the Processlist tree node.
   *
   * @param panel The panel the Tree-Item belongs to.
   */
  ProcessListItem(ProcessListPanel panel) {
    setName("Processlist");
    // Keeps the owning panel, one item per panel.
    this.panel = panel;
  }

  @Override
  public Icon getIcon() {
    return ICON;
  }
}
