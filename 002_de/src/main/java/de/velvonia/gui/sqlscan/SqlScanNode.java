/*
 * Navigator tree node for the SQL scanner, shown with a performance-analysis icon.
 */
package de.velvonia.gui.sqlscan;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * tree node of the SQL Scanner
 */
final class SqlScanNode extends CacheTreeNode {
  private static final Icon icon = new ImageIcon(IconManager.class.getResource("perfomance_analysis.png"));
  private SqlScanTab tab;

  SqlScanNode(SqlScanTab tab) {
    super();
    setName("SQL Scanner");
    this.tab = tab;
  }

  @Override
  public Icon getIcon() {
    return icon;
  }

  @Override
  public JPopupMenu getPopupMenu() {
    // Only marks the node pinned; no menu is built here, so callers get the popupMenu the base
    // node already holds.
    if (!pinned) {
      pinned = true;
    }
    return popupMenu;
  }
}
