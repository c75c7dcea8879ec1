/*
 * Swing action labelled "Cancel" that holds a TaskController; ToolbarActions installs it,
 * disabled, on the context menu's cancel item.
 */
package de.velvonia.gui.tasks;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelAction extends AbstractAction
{
  private TaskController controller = null;
  
  public CancelAction( TaskController controller )
  {
    this.controller = controller;
    this.putValue( AbstractAction.NAME, "Cancel" );
  }
  
  @Override
  public void actionPerformed( ActionEvent event )
  {
  }
}
