package de.velvonia.gui.sqlscan;

import de.velvonia.gui.MainController;
import de.velvonia.gui.NodeCellRenderer;
import de.ixdb.cachemonitor.config.Server;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Analyze foreign key constraints in DB schema for indexes.
 *
 */
final class FkIndexAnalyzer {

  private Server server;
  private String schema;
  private Connection connection;
  private JTree tree;
  private DefaultMutableTreeNode unindexedNode;
  private DefaultMutableTreeNode scannedNode;
  private IndexTreeModel treeModel;
  private boolean stopped;
  private boolean expandPending=true;
  
  

  /**
   * Clears any previous result tree immediately; scan later installs a fresh model.
   */
  FkIndexAnalyzer(JTree tree) {
    this.tree=tree;
    this.tree.setCellRenderer(new NodeCellRenderer());
    ((DefaultTreeModel)this.tree.getModel()).setRoot(new DefaultMutableTreeNode());
  }


  /**
   * Builds	the	tree	node	structure.
   */
  private void buildTree() {
    // Root holds two branches, unindexed constraints first and scanned tables second.
    DefaultMutableTreeNode root=new DefaultMutableTreeNode();
    unindexedNode=new UnindexedFkNode(this,"unindexed fk's");
    root.add(unindexedNode);
   
    scannedNode=new FkScannedTablesNode(this,"Scanned Tables");
    root.add(scannedNode);
    treeModel=new IndexTreeModel(root);
    tree.setModel(treeModel);
  }


  private void log(String s) {
	System.out.println(s);    
  }


  public void stop() {
    stopped=true;
  }
  
  /**
   * Scans db schema and reports missing foreign key indexes.
   *
   * @param server
   * @param schema
   * @throws SQLException
   */
  public void scan(Server server,String schema) throws SQLException {
    // Reset so a stop from an earlier run doesn't cancel this one. stop() is only checked between
    // tables, so the current table always finishes.
    this.stopped=false;
    this.server=server;
    this.schema=schema;
    this.connection=MainController.getInstance().getServiceConnector().getConnection(this.server,this.schema);
    buildTree();
    log("\nStart searching for fk-constraints without index, please wait ...");
    DatabaseMetaData dmd=connection.getMetaData();
    ResultSet rs=dmd.getTables(null,null,null,new String[] {"TABLE"});
    while (rs.next()) {
      if (stopped) return;
      scanTable(rs.getString("TABLE_NAME"),dmd);
      
    }
  }


  /**
   * Scans specified <code>tableName</code> for unindexed FK's.
   *
   * @param tableName
   * @param dmd
   * @throws SQLException
   */
  private void scanTable(String tableName,DatabaseMetaData dmd) throws SQLException {
    // Inserting at index 0 shows the most recently scanned table first.
    treeModel.insertNodeInto(new InfoItem(tableName), scannedNode, 0);
    // 1. Read exported fk's
    ResultSet exportedKeys=dmd.getExportedKeys(null,null,tableName);
    while (exportedKeys.next()) {
      String fk_name=exportedKeys.getString("FK_NAME");
      String pk_name=exportedKeys.getString("PKCOLUMN_NAME");
      String fkTable_name=exportedKeys.getString("FKTABLE_NAME");
      String fk_col_name=exportedKeys.getString("FKCOLUMN_NAME");
      // 2. for each exported key:  Does the foreign key table have a fk index?
      // 2.1 retrieve index info for the fk table ...
      ResultSet indexKeys=dmd.getIndexInfo(null,null,fkTable_name,false,false);
      boolean fkIndexed=false;
      while (indexKeys.next()) {
        // 2.1.1 found the	index	?
        if (fk_col_name.equalsIgnoreCase(indexKeys.getString("COLUMN_NAME"))) {
          fkIndexed=true;
        }
      }
      if (fkIndexed) continue;

      // Example: "For Constraint 'FK1' from 'ORDERS.ID' to 'ITEMS.ORDER_ID' existing no index!"
      String err="For Constraint '" + fk_name + "' from '" + tableName + "." + pk_name +
          "' to '" + fkTable_name + "." + fk_col_name + "' existing no index!";
      log("\n" + err);
      treeModel.insertNodeInto(new ErrorItem(err), unindexedNode, 0);
      expandTree();
    }
    // Refreshes both branch labels, which include the current child counts.
    treeModel.nodeChanged(scannedNode);
    treeModel.nodeChanged(unindexedNode);
  }


  /**
   * Expands	the	specified	root	node collecting	scanned	tables and	missing indexes.
   */
  private void expandTree() {
    if (!expandPending) {
      tree.expandPath(new TreePath(unindexedNode.getPath()));
      tree.expandPath(new TreePath(scannedNode.getPath()));
      expandPending=true;
    }
  }
}
