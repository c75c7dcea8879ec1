/*
 * Tells the owning TasksTab whenever the selected list tab changes, so that tab's data is loaded
 * on demand.
 */
package de.velvonia.gui.tasks;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener
{
  final TasksTab owner; 

  TabChangeListener( TasksTab owner )
  {
    this.owner = owner;
  }

  @Override
  public void stateChanged( ChangeEvent e )
  {
    this.owner.onTabChanged();
  }
}
