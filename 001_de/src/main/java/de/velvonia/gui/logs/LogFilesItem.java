package de.velvonia.gui.logs;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

/**
 * This represents the Tree item containing the logfiles.
 */
final class LogFilesItem extends CacheTreeNode {

  /**
   * Loaded once per class, so every instance shares the same icon.
   */
  private static final Icon ICON = IconManager.getIcon("db_log.png");

  /**
   * Creates a Tree item containing the logfiles.
   */
  public LogFilesItem() {
    setName("Log files");
  }

  @Override
  public Icon getIcon() {
    return ICON;
  }
}
