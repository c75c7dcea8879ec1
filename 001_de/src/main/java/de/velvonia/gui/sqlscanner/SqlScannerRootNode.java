package de.velvonia.gui.sqlscanner;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

/**
 * Entry node for the SQL scanner in the main tree.
 */
final class SqlScannerRootNode extends CacheTreeNode {

  private static final Icon warningIcon = IconManager.getIcon("perfomance_analysis.png");

  private SqlScannerPanel owner;

  /**
   * Constructor Root Object
   * 
   * @param owner owner
   */
  SqlScannerRootNode(SqlScannerPanel owner) {
    this.setName("SQL Scanner");
    this.owner = owner;
  }


  @Override
  public Icon getIcon() {
    return warningIcon;
  }


  /**
   * Method returns the context menu for the object.
   * 
   * @return JPopupMenu
   */
  @Override
  public JPopupMenu getPopupMenu() {
    // Asking for the menu marks the node expandable. The inherited popupMenu is returned as is;
    // nothing is built here.
    if (!this.expandable) {
      this.expandable = true;
    }
    return this.popupMenu;
  }

}
