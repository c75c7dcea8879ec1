/*
 * Scan result node that shows a caption with a warning icon and keeps the base node's context menu
 * behavior.
 */
package de.velvonia.gui.sqlscan;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;
import javax.swing.ImageIcon;

final class WarningNode extends CacheTreeNode {
  private static final Icon icon = new ImageIcon(IconManager.class.getResource("warning.png"));

  WarningNode(String caption) {
    super();
    setName(caption);
  }

  @Override
  public Icon getIcon() {
    return icon;
  }
}
