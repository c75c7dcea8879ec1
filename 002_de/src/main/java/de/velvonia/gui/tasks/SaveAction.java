/*
 * Swing action labelled "Save" that calls TaskController.saveTask; ToolbarActions puts it on the
 * details panel's Ok button.
 */
package de.velvonia.gui.tasks;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class SaveAction extends AbstractAction
{
  private TaskController controller = null;
  
  public SaveAction( TaskController controller )
  {
    this.controller = controller;
    this.putValue( AbstractAction.NAME, "Save" );
  }
  
  @Override
  public void actionPerformed( ActionEvent event )
  {
    controller.saveTask();
  }
}
