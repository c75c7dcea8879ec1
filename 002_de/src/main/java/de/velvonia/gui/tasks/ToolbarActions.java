/*
 * Creates the four task actions around one TaskController and installs them on the split pane's
 * context menu items and on the details panel's Ok button. setAction copies each action's name and
 * enabled state onto its component. As a result the menu texts and the Ok button's label come from
 * the actions, and only adding a task starts enabled.
 */
package de.velvonia.gui.tasks;

import javax.swing.Action;

final class ToolbarActions
{
  private Action addAction = null;
  private Action deleteAction = null;
  private Action cancelAction = null;
  private Action saveAction = null;
  
  public ToolbarActions( TasksSplitPane splitPane, TaskController controller )
  {
    this.addAction = new AddTaskAction( controller );
    splitPane.addMenuItem.setAction( this.addAction );
    
    this.deleteAction = new DeleteAction( controller );
    this.deleteAction.setEnabled( false );
    splitPane.deleteMenuItem.setAction( this.deleteAction );
    
    this.cancelAction = new CancelAction( controller );
    this.cancelAction.setEnabled( false );
    splitPane.cancelMenuItem.setAction( this.cancelAction );

    this.saveAction = new SaveAction( controller );
    this.saveAction.setEnabled( false );
    splitPane.detailsPanel.okButton.setAction( this.saveAction );
    
    splitPane.detailsPanel.helpButton.setEnabled( false );
  }
}
