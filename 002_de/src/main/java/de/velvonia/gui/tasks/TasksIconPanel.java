/*
 * Tree node labelled "Tasks" that shows the task.png icon.
 */
package de.velvonia.gui.tasks;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** Tree node with the icon of the tasks tab. */
final class TasksIconPanel extends CacheTreeNode
{
  /**
   * The icon is resolved relative to IconManager's package and loaded once at class
   * initialisation; all instances share it.
   */
  private static final Icon icon = new ImageIcon( IconManager.class.getResource( "task.png" ) );

  // -------------------------------------------------------------------------
  TasksIconPanel()
  {
    this.setName( "Tasks" );
  }

  // -------------------------------------------------------------------------
  /** {@inheritDoc} */
  @Override
  public Icon getIcon()
  {
    return TasksIconPanel.icon;
  }
}
