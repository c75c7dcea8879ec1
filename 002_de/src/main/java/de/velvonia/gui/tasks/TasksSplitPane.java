/*
 * Builds the Tasks screen as a vertical split. The top half is a titled panel with Tasks and
 * History tables in tabs, and the bottom half is a titled panel holding a TaskDetailsPanel. It
 * also builds the context menu that TasksTab shows over the tasks table. TasksTab reads the
 * package-visible tables, tabs and menu items to load data and attach listeners, and
 * ToolbarActions later puts actions on the menu items.
 */
package de.velvonia.gui.tasks;

import de.velvonia.gui.controls.ResultPanel;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.jdesktop.swingx.JXTitledPanel;

final class TasksSplitPane extends JSplitPane
{
  JXTitledPanel tasksTitledPanel = new JXTitledPanel();
  JXTitledPanel detailsTitledPanel = new JXTitledPanel();
  
  JTabbedPane listTabs = new JTabbedPane();
  
  /**
   * TaskSelectionListener reads the selected row of this table and expects column 0 to hold the
   * task id.
   */
  ResultPanel tasksTable = new ResultPanel();
  ResultPanel historyTable = new ResultPanel();
  
  /**
   * TaskController writes into this panel, and ToolbarActions wires its Ok and Help buttons.
   */
  public TaskDetailsPanel detailsPanel = new TaskDetailsPanel();
  
  /**
   * TasksTab.showPopupMenu shows this menu over the split pane at the mouse position.
   */
  public JPopupMenu contextMenu = new JPopupMenu();
  public JMenuItem addMenuItem = new JMenuItem();
  public JMenuItem deleteMenuItem = new JMenuItem();
  public JMenuItem cancelMenuItem = new JMenuItem();

  /**
   * If buildUi throws, the stack trace is printed and the pane is left partly built.
   */
  public TasksSplitPane()
  {
    try
    {
      this.buildUi();
    }
    catch (Exception exc)
    {
      exc.printStackTrace();
    }
  }

  void buildUi()
  {
    // building popup menu
    this.addMenuItem.setText( "Add new" );
    // These texts are replaced by the actions' names once ToolbarActions calls setAction on the
    // items.
    this.deleteMenuItem.setText( "Delete" );
    this.cancelMenuItem.setText( "Cancel" );
    this.contextMenu.add( this.addMenuItem );
    this.contextMenu.add( this.deleteMenuItem );
    this.contextMenu.addSeparator();
    this.contextMenu.add( this.cancelMenuItem );
    
    // single row selection and no auto resizing in tables (resultpanels)
    this.tasksTable.getTable().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    // AUTO_RESIZE_OFF keeps column widths instead of squeezing them into the visible width.
    this.tasksTable.getTable().setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
    this.historyTable.getTable().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    this.historyTable.getTable().setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
    
    // adding subcomponents to tabbedpane
    this.listTabs.add( this.tasksTable, "Tasks" );
    // Tasks is added first, so it has index 0, which TasksTab.onTabChanged uses to pick which
    // result set to load.
    this.listTabs.add( this.historyTable, "History" );

    // defining titled panels
    this.tasksTitledPanel.setTitle( "Tasks" );
    this.tasksTitledPanel.setContentContainer( this.listTabs );
    this.detailsTitledPanel.setTitle( "Task Details" );
    this.detailsTitledPanel.setContentContainer( this.detailsPanel );
    
    // setting up splitpane
    this.setDividerLocation( 200 );
    // Vertical split: the task lists sit on top and the details below, with the divider starting
    // 200 pixels from the top.
    this.setOrientation( JSplitPane.VERTICAL_SPLIT );
    this.add( this.tasksTitledPanel, JSplitPane.TOP );
    this.add( this.detailsTitledPanel, JSplitPane.BOTTOM );
  }
}
