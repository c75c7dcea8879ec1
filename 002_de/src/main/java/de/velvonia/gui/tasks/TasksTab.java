package de.velvonia.gui.tasks;

import de.velvonia.gui.AbstractMonitorItem;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;

import java.awt.event.MouseEvent;
import java.sql.ResultSet;

import javax.swing.JComponent;

//=============================================================================
/** Panel for working with Cache scheduled tasks. */
public final class TasksTab extends AbstractMonitorItem
{
  /**
   * Null until the first openPanel with a node, and null again after dispose.
   */
  TasksSplitPane splitPane = null;
  
  /**
   * Each list is queried at most once per split pane; a failed query leaves its flag false.
   */
  private boolean tasksLoaded = false;
  private boolean historyLoaded = false;
  TaskController controller = null;
  
  private ToolbarActions actions;
  
  //---------------------------------------------------------------------------
  public TasksTab()
  {
    this.treeNode = new TasksIconPanel();
  }
  
  //---------------------------------------------------------------------------
  /** Returns the tab component, creating it on the first call with a node. */
  @Override
  public JComponent openPanel( CacheTreeNode node )
  {
    // only activate Tasks panel, if real item was selected
    if (node == null)
    {
      return this.splitPane;
    }
    
    // lazy instantiation
    if (this.splitPane == null)
    {
      // The controller needs the split pane's details panel and ToolbarActions needs both, so this
      // order is fixed. Only the task list loads now; history waits for its tab.
      this.active = true;
      this.splitPane = new TasksSplitPane();
      this.controller = new TaskController( serverNode.getServer(), this.splitPane.detailsPanel );
      this.actions = new ToolbarActions( this.splitPane, this.controller);
      this.addListeners();
      this.loadTasks();
    }
    
    return this.splitPane;
  }
  
  //--------------------------------------------------------------------------
  private void loadTasks()
  {
    if (this.tasksLoaded)
    {
      return;
    }
    
    // On failure tasksLoaded stays false, so the next switch back to the Tasks tab retries.
    try
    {
      ResultSet tasks = MainController.getInstance().getServiceConnector().executeQuery( 
        serverNode.getServer(), 
        "SELECT * FROM %SYSTEM.Task" );
      
      // display the resulset in the ResultPanel
      this.splitPane.tasksTable.setResultSet( tasks );
      
      this.tasksLoaded = true;
    }
    catch (Exception exc)
    {
      ErrorReporter.reportException( exc );
    }
  }
  
  //--------------------------------------------------------------------------
  private void loadTaskHistory()
  {
    if (this.historyLoaded)
    {
      return;
    }

    // On failure historyLoaded stays false, so the next switch to the History tab retries.
    try
    {
      ResultSet taskhistory = MainController.getInstance().getServiceConnector().executeQuery( 
        serverNode.getServer(), 
        "SELECT * FROM %SYSTEM.TaskHistory" );
      
      // display the resulset in the ResultPanel
      this.splitPane.historyTable.setResultSet( taskhistory );
      
      this.historyLoaded = true;
    }
    catch (Exception exc)
    {
      ErrorReporter.reportException( exc );
    }
  }

  //--------------------------------------------------------------------------
  private void addListeners()
  {
    // Fires on every tab switch; the loaded flags keep repeated switches from re-querying.
    this.splitPane.listTabs.addChangeListener( 
        new TabChangeListener( this ) );
    
    // adds the context menu to be displayed when pressing rightmouse button 
    this.splitPane.tasksTable.addMouseListener(
        new PopupMouseListener( this ) );
    
    // adds selection listener to tasks resultset
    this.splitPane.tasksTable.getTable()
      .getSelectionModel()
        .addListSelectionListener( new TaskSelectionListener( this ) );
  }
  
  //--------------------------------------------------------------------------
  void showPopupMenu( MouseEvent event )
  {
    // abort if not popup event
    if (!event.isPopupTrigger())
    {
      return;
    }
    
    // show context menu
    this.splitPane.contextMenu.show( 
        this.splitPane, 
        event.getX(), 
        event.getY() );
    
    // Consumed so later listeners on the table see the trigger as handled.
    event.consume();
  }
  
  //--------------------------------------------------------------------------
  final void onTabChanged()
  {
    // first tab selected
    if (this.splitPane.listTabs.getSelectedIndex() == 0)
    {
      this.loadTasks();
    }
    else // second tab selected
    {   
      this.loadTaskHistory();
    }
  }
  
  //--------------------------------------------------------------------------
  /** We are releasing the references to sub components of this tab, hence
   *  making the tab is inappropriate for later use. */
  @Override
  public void dispose()
  {
    // don't dispose twice
    if (this.splitPane == null)
    {
      return;
    }
    
    // Clearing the flags means a rebuilt split pane queries both lists again.
    this.splitPane = null;
    this.treeNode = null;
    this.tasksLoaded = false;
    this.historyLoaded = false;
  }
  
  //--------------------------------------------------------------------------
  /** Used when displaying string representation of tab object. */
  @Override
  public String toString()
  {
    return "Tasks";
  }
}
