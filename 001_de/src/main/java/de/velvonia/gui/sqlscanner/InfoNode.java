/*
 * Tree node with a fixed name and an information icon that is loaded once and shared by all
 * instances; it is used for each scanned table or statement.
 */
package de.velvonia.gui.sqlscanner;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

final class InfoNode extends CacheTreeNode {
  private static final Icon infoIcon = IconManager.getIcon("information.png");

  InfoNode(String name) {
    this.setName(name);
  }

  @Override
  public Icon getIcon() {
    return infoIcon;
  }

}
