/*
 * Drives the redundant-index scan shown in one JTree. startAnalysis rebuilds the tree with two
 * folders, one for suspicious tables and one for scanned tables, and launches an
 * AnalyzeTablesWorker. That worker calls analyzeTable for each table off the event thread, and
 * analyzeTable posts AddTableNodeTask and AddIndexNodeTask to add nodes on the event thread. The
 * worker, the tree model and both folder nodes are package fields shared with those helpers, so
 * buildTree must run before any table is analyzed.
 */
package de.velvonia.gui.sqlscanner;

import de.velvonia.gui.sqlscan.ErrorItem;
import de.velvonia.gui.MainController;
import de.velvonia.gui.ServerTreeCellRenderer;
import de.velvonia.gui.access.IndexTreeNode;
import de.velvonia.gui.access.IndexesTab;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.tables.TableNode;
import de.velvonia.metaengine.schema.DBIndex;
import de.velvonia.metaengine.schema.DBIndexColumn;
import de.velvonia.metaengine.schema.DBTable;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

final class IndexScanController {

  Server server;

  private Namespace namespace;

  private JTree tree;

  DefaultMutableTreeNode suspiciousNode;

  DefaultMutableTreeNode scannedTablesNode;

  IndexTreeModel treeModel;

  private boolean active = true;

  /**
   * Set while an analysis runs and cleared by the worker's done(), after which cancelAnalysis does
   * nothing.
   */
  SwingWorker worker;

  IndexScanController(JTree tree) {
    this.tree = tree;
    this.tree.setCellRenderer(new ServerTreeCellRenderer());
    this.tree.setCellEditor(new DefaultCellEditor(new JCheckBox()));
    ((DefaultTreeModel) this.tree.getModel()).setRoot(new DefaultMutableTreeNode());
  }


  private DefaultMutableTreeNode buildTree() {

    DefaultMutableTreeNode racine = new DefaultMutableTreeNode();
    // warnings
    this.suspiciousNode =
        new SuspiciousIndexNode(this, "suspicious redundant indexes found in", IconManager
            .getIcon("folder.png"));
    racine.add(this.suspiciousNode);
    this.scannedTablesNode =
        new ScannedTablesNode(this, "Scanned tables", IconManager.getIcon("folder.png"));
    racine.add(this.scannedTablesNode);
    // Every run replaces the model, which drops the results of the previous run.
    this.treeModel = new IndexTreeModel(racine);
    this.tree.setModel(this.treeModel);
    return racine;
  }


  void cancelAnalysis() {
    if (worker != null) {
      worker.cancel(true);
    }
  }


  void startAnalysis(Server server, Namespace namespace) {
    this.server = server;
    this.namespace = namespace;
    Connection connection = MainController.getInstance().getMetadataCache()
        .getConnection(this.server, this.namespace.getNamespaceName());
    DefaultMutableTreeNode root = this.buildTree();
    root.setUserObject(connection);
    worker = new AnalyzeTablesWorker(this, namespace);
    worker.execute();
  }


  final void analyzeTable(DBTable table) {
    // Every table is listed under scanned tables, whether or not it has a finding.
    SwingUtilities.invokeLater(new AddTableNodeTask(this, table));
    // Maps a first column name to the latest index seen that starts with it.
    Map<String, DBIndex> columnIndexes = new HashMap<String, DBIndex>();
    List<DBIndex> indexes = table.getIndexes();
    List<ErrorItem> problems = new ArrayList<ErrorItem>();
    // Example: indexes A(x,y), B(x) and C(z) flag only B. A further index on x would also be
    // flagged, so each later duplicate counts as its own finding. Names must match exactly, so
    // names that differ only in case count as distinct columns.
    for (DBIndex index : indexes) {
      // an index is suspicious if an earlier index starts with the same column
      String columnName = ((DBIndexColumn) index._columns.get(0)).m_colName;
      if (columnIndexes.containsKey(columnName)) {
        problems.add(new ErrorItem(index.toString()));
      }
      columnIndexes.put(columnName, index);
    }
    // Only tables with at least one finding get a node under the suspicious folder, holding the
    // findings followed by all of the table's indexes.
    if (problems.size() > 0) {
      TableNode node = new TableNode(table, true);
      for (ErrorItem indexProblemNode : problems) {
        node.add(indexProblemNode);
      }
      // add indexes
      IndexesTab indexesTab = new IndexesTab();
      for (DBIndex index : indexes) {
        IndexTreeNode indexNode = new IndexTreeNode(index.toString());
        indexNode.setUserObject(index);
        indexesTab.add(indexNode);
      }
      node.add(indexesTab);
      SwingUtilities.invokeLater(new AddIndexNodeTask(this, node));
    }
  }
}
