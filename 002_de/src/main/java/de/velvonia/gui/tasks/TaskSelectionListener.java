/*
 * When the tasks table selection settles on a row, reads the Integer task id from column 0 of that
 * row and asks the owning TasksTab's controller to load it.
 */
package de.velvonia.gui.tasks;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class TaskSelectionListener implements ListSelectionListener 
{
  final TasksTab owner;
  
  TaskSelectionListener( TasksTab owner )
  {
    this.owner = owner; 
  }
  
  @Override
  public void valueChanged( ListSelectionEvent event ) 
  {
    // Skips the intermediate events fired while a selection is still being dragged.
    if (!event.getValueIsAdjusting() )
    {
      int row = this.owner.splitPane.tasksTable.getTable().getSelectedRow();
      // -1 means no row is selected, for example after the selection is cleared.
      if ( row == -1 )
        return;
      Integer taskId = (Integer)this.owner.splitPane.tasksTable.getTable()
        .getModel().getValueAt( row, 0 );

      //TODO: check if changes to previous should be saved.
      
      this.owner.controller.loadTask( taskId.intValue() );
    }
  }
}
