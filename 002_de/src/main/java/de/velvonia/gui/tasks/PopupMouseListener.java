/*
 * Sends every press, click and release on the tasks table to TasksTab.showPopupMenu, which opens
 * the menu only when isPopupTrigger is true on that event.
 */
package de.velvonia.gui.tasks;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMouseListener extends MouseAdapter
{
  final TasksTab owner;

  PopupMouseListener( TasksTab owner )
  {
    this.owner = owner;
  }

  @Override
  public void mousePressed( MouseEvent event )
  {
    this.owner.showPopupMenu(event);    
  }
  
  @Override
  public void mouseClicked( MouseEvent event )
  {
    this.owner.showPopupMenu(event);
  }
  
  @Override
  public void mouseReleased( MouseEvent event )
  {
    this.owner.showPopupMenu(event);
  }
}
