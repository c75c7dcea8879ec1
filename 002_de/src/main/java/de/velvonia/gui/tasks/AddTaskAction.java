/*
 * Swing action labelled "Add New Task" that asks its TaskController to start a new task and show
 * it in the details panel.
 */
package de.velvonia.gui.tasks;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class AddTaskAction extends AbstractAction
{
  private TaskController controller = null;
  
  public AddTaskAction( TaskController controller )
  {
    this.controller = controller;
    this.putValue( AbstractAction.NAME, "Add New Task" );
  }
  
  @Override
  public void actionPerformed( ActionEvent event )
  {
    controller.newTask();
  }
}
