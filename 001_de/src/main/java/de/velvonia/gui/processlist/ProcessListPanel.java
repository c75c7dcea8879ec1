/*
 * Shows a server's process list as a tree-node view and runs the actions on the selected process.
 * The detail panel is built lazily on the first createComponent call with a non-null node, which
 * loads the list and wires the popup menu; its actions call back into refresh, showSource,
 * showVariables, getSelectedPid and terminateSelected. The loaded flag is shared state:
 * loadProcessList skips work while it is true, so refresh and terminateSelected clear it first,
 * and removeSession resets everything so the next createComponent builds afresh.
 */
package de.velvonia.gui.processlist;

import de.velvonia.core.format.FormatterRegistry;
import de.velvonia.core.format.SqlFormatter;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.CacheView;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;

import java.awt.Rectangle;
import java.sql.ResultSet;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.table.TableModel;

/**
 * This represents the Processlist-Panel.
 */
public final class ProcessListPanel extends CacheView {

  /**
   * Null until the first createComponent with a non-null node and again after removeSession; the
   * action methods expect it to be set.
   */
  private ProcessDetailsPanel content = null;
  /**
   * True once a list has been put into the result panel; a failed load leaves it false, so the
   * next call tries again.
   */
  private boolean loaded = false;

  /**
   * Creates an Processlist Panel.
   */
  public ProcessListPanel() {
    treeNode = new ProcessListItem(this);
  }

  /**
   * Creates the Component associated with this Panel.
   *
   * @param obj The tree node, or null to get the existing component.
   * @return The Component for this panel.
   */
  @Override
  public JComponent createComponent(CacheTreeNode obj) {
    // A null node asks for the existing component, which is still null before the first real call.
    if (obj == null) {
      return content;
    }

    if (content == null) {
      opened = true;
      content = new ProcessDetailsPanel();
      content.hideControls();
      loadProcessList();
      createPopupMenu();
    }

    return content;
  }

  /**
   * Selects the row with the given pid.
   *
   * @param obj
   */
  @Override
  public void select(Object obj) {
    if (null != obj) {
      // obj must be a String; it is matched with equals against column 0 values in the table's
      // view order.
      String pid = (String) obj;
      int rows = content.resultPanel.getRowCount();

      for (int i = 0; i < rows; ++i) {
        Object p = content.resultPanel.getDataTable().getValueAt(i, 0);

        if ((p != null) && p.equals(pid)) {
          content.resultPanel.getSelectionModel().setSelectionInterval(i, i);
          Rectangle r = content.resultPanel.getDataTable().getCellRect(i, 0, true);
          content.resultPanel.scrollRectToVisible(r);

          return;
        }
      }

      // No row matched, so the old selection is dropped and the status bar says so.
      content.resultPanel.getDataTable().clearSelection();
      MainController.getInstance().statusBar.setMessage("not found");
    }
  }

  private void createPopupMenu() {
    popupMenu = new JPopupMenu();
    popupMenu.add(new RefreshAction(this));
    popupMenu.add(new ShowSourceAction(this));
    popupMenu.add(new ShowVariablesAction(this));
    popupMenu.addSeparator();
    popupMenu.add(new ShowPidAction(this));
    popupMenu.addSeparator();
    popupMenu.add(new TerminateAction(this));

    content.resultPanel.setPopupMenu(popupMenu);
    // Acting only on non-adjusting events loads variables once per finished selection rather than
    // for each intermediate change.
    content.resultPanel.getSelectionModel().addListSelectionListener(event -> {
      if (!event.getValueIsAdjusting()) {
        showVariables();
      }
    });
  }

  private void loadProcessList() {
    if (loaded) {
      return;
    }
    try {
      de.ixdb.cachemonitor.config.Server cfg = connection.getServer();
      ResultSet rs = MainController.getInstance().getMetadataCache().getProcessList(cfg);
      content.resultPanel.setResultSet(rs);
      // The result set is closed right after it is handed to the panel, and the flag is set only
      // if all of this succeeded.
      rs.close();
      loaded = true;
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
  }

  @Override
  public void removeSession(de.ixdb.cachemonitor.config.Session sess) {
    if (content == null) {
      return;
    }

    // Dropping these references lets the next createComponent rebuild the panel, menu and list
    // from scratch.
    content.resultPanel.removeAllMouseListeners();
    (content.resultPanel.getDataTable()).remove(popupMenu);
    popupMenu = null;
    content = null;
    treeNode = null;
    loaded = false;
  }

  @Override
  public String toString() {
    return "Processlist";
  }

  @Override
  public void refresh() {
    loaded = false;
    loadProcessList();
  }

  public void terminateSelected() {
    try {
      int row = content.resultPanel.getSelectedModelRow();
      if (row == -1) {
        return;
      }

      // The value passed to terminateProcess comes from model column 1 of the selected row; the
      // list is then reloaded so the table shows the new state.
      String pid = (String) content.resultPanel.getTableModel().getValueAt(row, 1);

      de.ixdb.cachemonitor.config.Server cfg = connection.getServer();

      String result = (MainController.getInstance()).getMetadataCache().
        terminateProcess(cfg, pid);

      loaded = false;
      loadProcessList();

      MainController.getInstance().statusBar.setMessage("Pid:" + pid + " terminated (" + result + ")");
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
  }

  public void showSource() {
    try {
      int row = content.resultPanel.getSelectedModelRow();
      if (row == -1) {
        return;
      }

      TableModel tm = content.resultPanel.getTableModel();

      Object namespaceValue = tm.getValueAt(row, 3);
      Object routineValue = tm.getValueAt(row, 4);
      String namespace = namespaceValue != null ? namespaceValue.toString() : null;
      String routine = routineValue != null ? routineValue.toString() : null;

      de.ixdb.cachemonitor.config.Server cfg = connection.getServer();

      // Without a routine value in column 4 nothing is fetched, and the code view keeps its old
      // text.
      if (routine == null) {
        return;
      }

      // Routines starting with CacheSql are handled as cached queries: their SQL is fetched and
      // formatted, with a placeholder when it is null or empty.
      if (routine.startsWith("CacheSql")) {
        String result = (MainController.getInstance()).getMetadataCache().
          getCachedQueryInfoDetail(cfg, namespace, routine);
        SqlFormatter formatter = FormatterRegistry.getInstance().getFormatter();
        if ((result != null) && (result.length() > 0)) {
          content.routineCodeView.setText(formatter.format(result));
        } else {
          content.routineCodeView.setText("<no sql code available>");
        }
      } else {
        // Other routines default to the %SYS namespace and are looked up as .INT source, so
        // routine Foo with no namespace becomes Foo.INT in %SYS.
        if (null == namespace) {
          namespace = "%SYS";
        }

        String routineFile = routine + ".INT";

        String result = (MainController.getInstance()).getMetadataCache().
          getSourceCode(cfg, namespace, routineFile);

        if (null == result) {
          content.routineCodeView.setText("<no sourcecode available>");
        } else {
          content.routineCodeView.setText(result);
        }
      }
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
  }

  public String getSelectedPid() {
    int row = content.resultPanel.getSelectedModelRow();
    if (row == -1) {
      return null;
    }
    // Returns the selected row's column 0 value as text, or null when nothing is selected or the
    // cell is empty.
    Object pid = content.resultPanel.getTableModel().getValueAt(row, 0);

    return pid != null ? pid.toString() : null;
  }

  public void showVariables() {
    try {
      if (content.resultPanel.getSelectedModelRow() == -1) {
        return;
      }
      String pid = getSelectedPid();
      de.ixdb.cachemonitor.config.Server cfg = connection.getServer();

      ResultSet result = MainController.getInstance().getMetadataCache().
        getProcessVariables(cfg, pid);
      content.variablesView.setResultSet(result);
      content.variablesView.fitColumnsToData();
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
  }
}
