/*
 * Swing action labelled "Delete" that holds a TaskController; ToolbarActions installs it,
 * disabled, on the context menu's delete item.
 */
package de.velvonia.gui.tasks;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class DeleteAction extends AbstractAction
{
  private TaskController controller = null;
  
  public DeleteAction( TaskController controller )
  {
    this.controller = controller;
    this.putValue( AbstractAction.NAME, "Delete" );
  }
  
  @Override
  public void actionPerformed( ActionEvent event )
  {
  }
}
