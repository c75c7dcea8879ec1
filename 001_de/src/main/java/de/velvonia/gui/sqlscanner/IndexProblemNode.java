package de.velvonia.gui.sqlscanner;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

/**
 * A problem the scanner found with the indexes of a table.
 */
class IndexProblemNode extends CacheTreeNode {
  private static final Icon errorIcon = IconManager.getIcon("error.gif");

  IndexProblemNode(String name) {
    this.setName(name);
  }

  @Override
  public Icon getIcon() {
    return errorIcon;
  }

}
