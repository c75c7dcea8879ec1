/*
 * Shows the tables of a chosen namespace and, for the selected table, its indexes, and lets the
 * user drop or edit an index. createComponent builds the panel once, fills the namespace box,
 * wires the listeners and loads the table list. refreshTables fills the upper table and caches the
 * namespace's DatabaseMetaData in metaDataByName, which refreshIndexes then reads when a table row
 * is selected. The Edit and Drop actions in the index table's popup call back into
 * editSelectedIndex and dropSelectedIndex. removeSession clears the panel, so the next
 * createComponent builds a fresh one.
 */
package de.velvonia.gui.access;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.CacheView;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.MainPanel;
import de.velvonia.gui.h.NamespaceTreeNode;
import de.ixdb.cachemonitor.config.Server;
import de.ixdb.cachemonitor.config.Session;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public final class IndexAnalyzer extends CacheView {

  private MainPanel panel = null;
  /**
   * Maps a namespace name to its DatabaseMetaData and is written by refreshTables. refreshIndexes
   * returns without loading anything for a namespace that has no entry yet.
   */
  private Map metaDataByName;
  private boolean initialized = false;
  private Action dropAction, editAction;
  private IndexEditor indexEditor;

  public IndexAnalyzer() {
    super();
    this.treeNode = new IndexesTab();
  }

  @Override
  public JComponent createComponent(CacheTreeNode ctn) {
    // A null node only asks for the current panel, which is null before the first build and after
    // removeSession.
    if (ctn == null) return this.panel;
    // The view is built once; later calls reuse the same panel and listeners.
    if (this.panel != null) return this.panel;
    this.opened      = true;
    this.panel       = new MainPanel();
    this.metaDataByName = new HashMap();
    this.initialized = false;
    // The actions must exist before createPopupMenu adds them to the menu.
    this.dropAction  = new DropIndexAction(this);
    this.editAction  = new EditIndexAction(this);
    this.indexEditor = new IndexEditor();

    this.fillNamespaces(this.panel.namespaceBox);
    this.addListeners();
    createPopupMenu();

    // The tree node's parent has to be a NamespaceTreeNode. Its text selects the namespace in the
    // box before refreshTables reads that selection.
    String fn =
      ((NamespaceTreeNode)this.treeNode.getParent()).toString();
    this.panel.namespaceBox.setSelectedItem(fn);
    this.refreshTables();

    return this.panel;
  }

  private void createPopupMenu() {
    // Edit comes first, then a separator, then Drop. The menu is handed to controlPanel, the table
    // that refreshIndexes fills with indexes.
    this.popupMenu = new JPopupMenu();
    this.popupMenu.add(this.editAction);
    this.popupMenu.addSeparator();
    this.popupMenu.add(this.dropAction);
    this.panel.controlPanel.setPopupMenu(this.popupMenu);
  }

  private void addListeners() {
    // Refresh reloads the table list. Any change of the table selection reloads the index list for
    // the selected row, and SQL errors from that reload are reported.
    this.panel.refreshButton.addActionListener(e -> refreshTables());
    this.panel.tablePanel.getDataTable().getSelectionModel()
      .addListSelectionListener(
      e -> {
        try {
          this.refreshIndexes();
        } catch (SQLException ee) {
          ErrorReporter.report(ee);
        }
      }
    );
  }

  private void refreshTables() {
    String ns = ((String)this.panel.namespaceBox.getSelectedItem());
    // Nothing happens while no namespace is selected.
    if (null != ns) {
      try {
        Server c = this.connection.getServer();
        // The metadata object is stored per namespace so that refreshIndexes can query the same
        // connection later.
        DatabaseMetaData dmd =
          MainController.getInstance()
            .getMetadataCache().getConnection(c, ns).getMetaData();
        this.metaDataByName.put(ns, dmd);
        // Null catalog, schema and name patterns match every table; the type filter keeps only
        // entries of type TABLE.
        ResultSet rs = dmd.getTables(
          null,
          null,
          null,
          new String[] { "TABLE" }
        );
        this.panel.tablePanel.setResultSet(rs);
        // The result set is closed right after setResultSet, so the panel has to take every row it
        // shows before this line.
        rs.close();
        this.treeNode.setCount(
          this.panel.tablePanel.getDataTable().getRowCount()
        );
        // removeColumn only hides a column from the view while the model keeps it, which
        // refreshIndexes relies on when it reads model columns 0 to 2. Removing view column 0
        // shifts the rest left by one, so getColumn(2) then refers to the original fourth column.
        // In JDBC getTables order that column is TABLE_TYPE, and column 1 is TABLE_NAME, which is
        // widened to 250.
        TableColumnModel tcm =
          this.panel.tablePanel.getDataTable().getColumnModel();
        if (tcm.getColumnCount() > 0) {
          tcm.removeColumn(tcm.getColumn(0));
          tcm.removeColumn(tcm.getColumn(2));
          tcm.getColumn(1).setPreferredWidth(250);
        }
      } catch (Exception ee) {
        // Any exception is reported and the method returns normally.
        ErrorReporter.report(ee);
      }
    }
  }

  private void refreshIndexes() throws SQLException {
    int row = this.panel.tablePanel.getSelectedModelRow();
    // A value of -1 means no row is selected, and nothing is loaded then.
    if (row == -1) return;
    TableModel tm = this.panel.tablePanel.getTableModel();
    // Model columns 0 to 2 hold catalog, schema and table name in getTables order. They are still
    // in the model even though some are hidden from the view.
    String cat = (String)tm.getValueAt(row, 0);
    String sch = (String)tm.getValueAt(row, 1);
    String tbl = (String)tm.getValueAt(row, 2);
    String ns  = (String)this.panel.namespaceBox.getSelectedItem();
    DatabaseMetaData dmd = (DatabaseMetaData)this.metaDataByName.get(ns);
    if (dmd == null) return;
    // With unique set to false, all indexes are returned, not only unique ones; approximate set to
    // false asks for exact values.
    ResultSet rs = dmd.getIndexInfo(
      cat,
      sch,
      tbl,
      false,
      false
    );
    this.panel.controlPanel.setResultSet(rs);
    rs.close();
    // The columns shift as in refreshTables. Removing view column 0 and then view column 3 drops
    // TABLE_CAT and the original fifth column, which is INDEX_QUALIFIER in JDBC order. That leaves
    // TABLE_NAME at 1 and INDEX_NAME at 3, and both are widened to 250.
    TableColumnModel tcm = this.panel.controlPanel.getColumnModel();
    if (tcm.getColumnCount() > 0) {
      tcm.removeColumn(tcm.getColumn(0));
      tcm.removeColumn(tcm.getColumn(3));
      tcm.getColumn(1).setPreferredWidth(250);
      tcm.getColumn(3).setPreferredWidth(250);
    }
  }

  @Override
  public void removeSession(Session s) {
    // Only a view that was built has anything to release.
    if (this.panel == null) return;
    this.panel.tablePanel.removeAllMouseListeners();
    this.panel.tablePanel.getDataTable().remove(this.popupMenu);
    // Clearing panel makes the next createComponent build everything again. The tree node's count
    // is set to -1 in place of a row count.
    this.panel = null;
    this.dropAction = null;
    this.editAction = null;
    this.indexEditor = null;
    this.treeNode.setCount(-1);
  }

  /** this is the user visible title of this view */
  @Override
  public String toString() {
    return "Index-Analyzer";
  }

  public void dropSelectedIndex() {
    // Works on the selected model row of the index table. Column 5 is INDEX_NAME in JDBC
    // getIndexInfo order.
    int row = this.panel.controlPanel.getSelectedModelRow();
    if (row == -1) return;
    TableModel tm = this.panel.controlPanel.getTableModel();
    String index = (String)tm.getValueAt(row, 5);
    String ns    = (String)this.panel.namespaceBox.getSelectedItem();
    if (null == ns) return;
    try {
      Server c = this.connection.getServer();
      // The index name is appended to DROP INDEX as it stands and run on the namespace's
      // connection from the metadata cache.
      MainController
        .getInstance()
        .getMetadataCache()
        .getConnection(c, ns)
        .createStatement().executeUpdate(
          "DROP INDEX " + index
        );
      // Reloads the index list after the drop. Errors from the drop or the reload are reported,
      // not thrown.
      this.refreshIndexes();
    } catch (Exception ee) {
      ErrorReporter.report(ee);
    }
  }

  public void editSelectedIndex() {
    // Returns early when there is no namespace or no selected index row.
    String ns    = (String)this.panel.namespaceBox.getSelectedItem();
    if (null == ns) return;
    int row = this.panel.controlPanel.getSelectedModelRow();
    if (row == -1) return;
    TableModel tm = this.panel.controlPanel.getTableModel();
    // Model columns 2 and 5 hold the table name and the index name in getIndexInfo order.
    String tbl   = (String)tm.getValueAt(row, 2);
    String ix    = (String)tm.getValueAt(row, 5);
    this.indexEditor.showEditIndex(this.connection.getServer(), ns, tbl, ix);
  }

}

// EOF
