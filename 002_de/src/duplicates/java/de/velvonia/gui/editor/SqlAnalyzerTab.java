package de.velvonia.gui.editor;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

/**
 * Tree node for the SQL Analyzer.
 *
 */
public final class SqlAnalyzerTab extends CacheTreeNode {

  /**
   * Shared by all instances, so every tab returns the same icon object.
   */
  private static final Icon icon = IconManager.sqlIcon;

  /**
   * Standard ctor.
   */
  SqlAnalyzerTab() {
    // Set display name.
    setName("SQL Analyzer");
  }

  /**
   * @see de.velvonia.gui.CacheTreeNode#getIcon()
   */
  @Override
  public Icon getIcon() {
    return icon;
  }

}
