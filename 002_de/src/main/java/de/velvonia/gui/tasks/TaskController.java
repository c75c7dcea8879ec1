/*
 * Keeps the task being edited and copies its name, description and code into the TaskDetailsPanel
 * it was given. TasksTab creates it with a server and that panel. TaskSelectionListener calls
 * loadTask with the id of the selected row, and AddTaskAction calls newTask. SaveAction calls
 * saveTask. Query and mapping failures are passed to ErrorReporter rather than thrown to the
 * caller.
 */
package de.velvonia.gui.tasks;

import de.velvonia.core.CodeExecutor;
import de.velvonia.core.Task;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import java.sql.ResultSet;

final class TaskController
{
  private TaskDetailsPanel view = null;
  private Task currentTask = null;
  private Server server = null;
  
  public TaskController( Server server, TaskDetailsPanel panel )
  {
    this.view = panel;
    this.server = server;
    
    // bindListeners reads view.okButton, so it must run after view is assigned.
    this.bindListeners();
  }
    
  private void bindListeners()
  {
    // This is added next to the OkButtonListener that TaskDetailsPanel registers, so one click
    // reaches both listeners.
    this.view.okButton.addActionListener( 
      new ControllerOkListener( this ) );
  }

  //--------------------------------------------------------------------------
  final void onOk()
  {
  }
  
  //--------------------------------------------------------------------------
  void loadTask( int taskId )
  {
    try
    {
      // get the selected task
      ResultSet result = MainController.getInstance().getServiceConnector().executeQuery(
          this.server,
          "SELECT * FROM %SYSTEM.Task WHERE Id=" + taskId );
      
      // move to the first (and only one) task and extract it
      result.next();
      // BeanProcessor fills a Task by matching column names to its properties; currentTask changes
      // only if this mapping succeeds.
      this.currentTask = (Task) new org.apache.commons.dbutils.BeanProcessor().toBean( result, Task.class );
      
      this.showTask( this.currentTask );
    }
    catch (Exception exc)
    {
      ErrorReporter.reportException( exc );
    }
  }
  
  private void showTask( Task task )
  {
    // task must be non-null; these three widgets are the only ones filled.
    this.view.nameField.setText( task.getName() );
    this.view.descriptionArea.setText( task.getDescription() );
    this.view.codeArea.setText( task.getCode() );
    
    //TODO: set selected servertask.
  }
  
  public void newTask()
  {
    this.currentTask = new Task();
    // The other fields shown are whatever a newly constructed Task returns.
    this.currentTask.setDescription( "<please enter description>" );
    
    this.showTask( this.currentTask );
  }
  
  public void saveTask()
  {
    try
    {
      CodeExecutor executor = new CodeExecutor(); 

      //TODO: finish saveTask

    }
    catch (Exception exc)
    {
      ErrorReporter.reportException( exc );
    }
  }
}
