package de.velvonia.gui.processlist;

import de.velvonia.core.format.FormatterRegistry;
import de.velvonia.core.format.SqlFormatter;
import de.velvonia.gui.AbstractMonitorItem;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Rectangle;
import java.sql.ResultSet;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.table.TableModel;

/**
 * provides a list of all running processes.
 */
public final class ProcessListTab extends AbstractMonitorItem {
  private ProcessDetailPanel detailPanel = null;
  private boolean loaded = false;

  /**
   * creates a new ProcessListTab
   */
  public ProcessListTab() {
    super();
    treeNode = new ProcessListNode(this);
  }

  /**
   * returns the relevant component and builds the view on first selection
   * 
   * @param node
   *            the tree node which is selected
   * @return a component which represents an operational view
   */
  @Override
  public JComponent getComponent(CacheTreeNode node) {
    if (node == null) { // not selected
      return detailPanel;
    }
    // The view, the first load and the popup menu are built once, on the first non-null selection.
    // A null node returns the current panel, which is null until then.
    if (detailPanel == null) { // first selection
      active = true;
      detailPanel = new ProcessDetailPanel(this);
      detailPanel.hideControls();
      loadProcesses();
      // The selection listener is attached after the first load, so filling the tree does not
      // reach showVariables through it.
      buildToolbar();
    }
    return detailPanel;
  }

  /**
   * selects the given row
   * 
   * @param value
   *            is the primary key to search for
   */
  @Override
  public void selectRow(Object value) {
    // A null key leaves the current selection unchanged.
    if (null == value) {
      return;
    }
    String pid = (String) value;
    int cnt = detailPanel.tree.getRowCount();
    // Column 0 holds the PID. The first matching row is selected and scrolled into view; with no
    // match the selection is cleared and "not found" is shown.
    for (int i = 0; i < cnt; i++) {
      Object currentVal = detailPanel.tree.getTable().getValueAt(i, 0);
      if (currentVal != null && currentVal.equals(pid)) {
        detailPanel.tree.getSelectionModel().setSelectionInterval(i, i);
        Rectangle r = detailPanel.tree.getTable().getCellRect(i, 0, true);
        detailPanel.tree.scrollRectToVisible(r);
        return;
      }
    }
    detailPanel.tree.getTable().clearSelection();
    (MainController.getInstance()).navigator.showMessage("not found");
  }

  /**
   * creates and attaches the popup menu
   */
  private void buildToolbar() {
    popupMenu.add(new RefreshAction(this));
    popupMenu.add(new ShowSourceAction(this));
    popupMenu.add(new DescribeAction(this));
    popupMenu.addSeparator();
    popupMenu.add(new ShowPidAction(this));
    popupMenu.addSeparator();
    popupMenu.add(new TerminateAction(this));
    detailPanel.tree.setPopupMenu(popupMenu);
    detailPanel.tree.getSelectionModel().addListSelectionListener(new ProcessSelectionListener(this));
  }

  /**
   * loads the running processes and sets the ResultSet
   */
  private void loadProcesses() {
    // The flag is set only after a successful load. On an exception it stays false, so the next
    // call tries again.
    if (loaded) { // not necessary since data already present
      return;
    }
    try {
      Server server = serverNode.getServer();
      ResultSet rs = MainController.getInstance().getServiceConnector().getProcessList(server);
      detailPanel.tree.setResultSet(rs);
      rs.close();
      this.loaded = true;
    } catch (Exception e) {
      ErrorReporter.reportException(e);
    }
  }

  /**
   * cleanup resources
   */
  @Override
  public void dispose() {
    // Nothing to release if the view was never built.
    if (detailPanel == null) {
      return;
    }
    detailPanel.tree.removeMouseListeners();
    detailPanel.tree.getTable().remove(popupMenu);
    popupMenu = null;
    detailPanel = null;
    treeNode = null;
  }

  /**
   * returns a String representation of this instance.
   * 
   * @return a string representing this instance
   */
  @Override
  public String toString() {
    return "Processlist";
  }

  /**
   * reloads the process list
   */
  @Override
  public void onClose() {
    // Clearing the flag forces loadProcesses to query the server again instead of returning early.
    loaded = false;
    loadProcesses();
  }

  /**
   * terminates the selected JOB
   */
  public void killSelectedProcess() {
    try {
      // -1 means no row is selected; the method then returns without contacting the server.
      int row = detailPanel.tree.getSelectedRow();
      if (row == -1) {
        return;
      }
      // Here the PID is read from column 1 of the model.
      String pid = (String) detailPanel.tree.getModel().getValueAt(row, 1);
      Server server = serverNode.getServer();

      String message = (MainController.getInstance()).getServiceConnector().terminateProcess(server, pid);
      // The list is reloaded so the terminated process disappears. The server's reply is included
      // in the message.
      this.loaded = false;
      loadProcesses();
      MainController.getInstance().navigator.showMessage("Pid:" + pid + " terminated (" + message + ")");
    } catch (Exception e) {
      ErrorReporter.reportException(e);
    }
  }

  /**
   * displays the routine source code or the last SQL of the selected process
   */
  public void showSource() {
    try {
      int row = detailPanel.tree.getSelectedRow();
      if (row == -1) {
        return;
      }
      TableModel dm = detailPanel.tree.getModel();
      // Column 3 is the namespace and column 4 the routine or file name. Either may be null.
      String user = Objects.toString(dm.getValueAt(row, 3), null);
      String filename = Objects.toString(dm.getValueAt(row, 4), null);
      Server server = serverNode.getServer();

      // Without a name there is nothing to look up, and the editor keeps its previous text.
      if (filename == null) {
        return;
      }

      // Names starting with "CacheSql" belong to SQL. Their last statement is formatted; a null or
      // empty result shows a placeholder instead.
      if (filename.startsWith("CacheSql")) {
        String sql = (MainController.getInstance()).getServiceConnector().getLastSql(server, user, filename);
        SqlFormatter formatter = FormatterRegistry.getInstance().getSqlFormatter();
        if (sql != null && sql.length() > 0) {
          String formattedCode = formatter.format(sql);
          detailPanel.sourceEditor.setText(formattedCode);
        } else {
          detailPanel.sourceEditor.setText("<no sql code available>");
        }
      } else {
        // set default-namespace to %SYS if none given
        if (null == user) {
          user = "%SYS";
        }
        // For example "MyRoutine" becomes "MyRoutine.INT", which is looked up in the namespace, or
        // in %SYS if none is given.
        filename = filename + ".INT";
        String sourcecode = (MainController.getInstance()).getServiceConnector().getRoutineSource(server, user, filename);
        if (null == sourcecode) {
          detailPanel.sourceEditor.setText("<no sourcecode available>");
        } else {
          detailPanel.sourceEditor.setText(sourcecode);
        }
      }
    } catch (Exception e) {
      ErrorReporter.reportException(e);
    }
  }

  /**
   * returns the PID of the selected row
   * 
   * @return String the pid
   */
  public String selectedPid() {
    // Reads column 0 of the selected row. A null cell gives null.
    int row = detailPanel.tree.getSelectedRow();
    Object val = detailPanel.tree.getModel().getValueAt(row, 0);
    return (val != null) ? val.toString() : null;
  }

  /**
   * shows the variables for the selected process
   */
  public void showVariables() {
    try {
      // Runs on every completed selection change, so each call queries the server once.
      String pid = selectedPid();
      Server server = serverNode.getServer();
      ResultSet rs = (MainController.getInstance()).getServiceConnector().getProcessVariables(server, pid);
      detailPanel.resultPanel.setResultSet(rs);
      detailPanel.resultPanel.fitColumnsToContent();
    } catch (Exception e) {
      ErrorReporter.reportException(e);
    }
  }
}
