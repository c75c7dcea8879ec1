/*
 * Lists, per table, the indexes whose first column is already the first column of an earlier index
 * on that table. analyze opens a connection for the server and schema and rebuilds the tree. It
 * then walks the schema's tables from the JDBC metadata, calling analyzeTable for each until
 * stop() is seen. analyzeTable records the table under the scanned root. When it finds repeats, it
 * inserts one subtree under the redundant root holding the flagged indexes and a full list of the
 * table's indexes.
 */
package de.velvonia.gui.sqlscan;

import de.velvonia.db.meta.DbTable;
import de.velvonia.db.meta.IndexColumn;
import de.velvonia.db.meta.IndexDef;
import de.velvonia.gui.MainController;
import de.velvonia.gui.NodeCellRenderer;
import de.velvonia.gui.indexanalyzer.IndexNode;
import de.velvonia.gui.indexanalyzer.IndexesNode;
import de.ixdb.cachemonitor.config.Server;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Analyze tables for redundant indexes.
 *
 */
final class RedundantIndexAnalyzer {

  private Server server;
  private String schema;
  private Connection connection;
  private JTree tree;
  private DefaultMutableTreeNode redundantNode;
  private DefaultMutableTreeNode scannedNode;
  private IndexTreeModel treeModel;
  private boolean stopped;
  private boolean expandPending=true;
  
  

  /**
   * The cast below needs the tree's current model to be a DefaultTreeModel, or it throws
   * ClassCastException.
   */
  RedundantIndexAnalyzer(JTree tree) {
    this.tree=tree;
    this.tree.setCellRenderer(new NodeCellRenderer());
    this.tree.setCellEditor(new DefaultCellEditor(new JCheckBox()));
    ((DefaultTreeModel)this.tree.getModel()).setRoot(new DefaultMutableTreeNode());
    
  }


  /**
   * Builds	the	tree	node	structure.
   */
  private void buildTree() {
    DefaultMutableTreeNode root=new DefaultMutableTreeNode();
    // An empty string gives the root an empty label instead of none.
    root.setUserObject("");

    redundantNode=new RedundantIndexesNode(this,"Redundant indexes found");
    root.add(redundantNode);

    scannedNode=new RedundantScannedTablesNode(this,"Scanned Tables");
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
   * Scans db schema and reports redundant indexes.
   *
   * @param server
   * @param schema
   * @throws SQLException
   */
  public void analyze(Server server,String schema) throws SQLException {
    this.stopped=false;
    this.server=server;
    this.schema=schema;
    this.connection=MainController.getInstance().getServiceConnector().getConnection(this.server,this.schema);
    // Replacing the model drops all results of an earlier run.
    buildTree();
    log("\nStart analyzing tables for redundant indexes, please wait ...");
    DatabaseMetaData dmd=connection.getMetaData();
    // Only tables of type TABLE are visited; stop() is checked before each one, so a table already
    // in progress finishes first.
    ResultSet rs=dmd.getTables(null,null,null,new String[] {"TABLE"});
    while (rs.next()) {
      if (stopped) return;
      analyzeTable(rs.getString("TABLE_NAME"));
      
    }
  }


  /**
   * Analyzes specified <code>tableName</code> for redundant indexes.
   *
   * @param tableName
   */
  private void analyzeTable(String tableName) {
    treeModel.insertNodeInto(new InfoItem(tableName), scannedNode, 0);
    treeModel.nodeChanged(scannedNode);
    
    DbTable table=DbTable.load(connection,null,null,tableName,true);
    DbTable.loadDetails(connection,table);
    Map indexByColumn=new HashMap();
    List indexes=table.getIndexes();
    List rIndexes=new ArrayList();
    
    // The map holds the last index seen for each leading column name, compared case-sensitively as
    // map keys, and any later index with the same leading column is flagged. With I1(A), I2(A, B)
    // and I3(B) in that order, only I2 is flagged; the first index on a column is never flagged.
    for (int i=0;i < indexes.size();i++) {
      IndexDef def=(IndexDef)indexes.get(i);
      IndexColumn col=(IndexColumn)def.columns.get(0);
      if (indexByColumn.containsKey(col.columnName)) {
        ErrorItem entry2 =new ErrorItem(def.toString());
        rIndexes.add(entry2);
      }
      indexByColumn.put(col.columnName,def);
    }
    // The subtree is assembled apart from the model and inserted with one insertNodeInto call. It
    // holds an ErrorItem per flagged index, followed by an IndexesNode with an IndexNode for every
    // index, each carrying its IndexDef as user object.
    if(rIndexes.size() > 0) {
        InfoItem redundantIndexes=new InfoItem(tableName);
        for (int i=0;i < rIndexes.size();i++) {
          redundantIndexes.add((ErrorItem)rIndexes.get(i));
        }
        IndexesNode indexesNode=new IndexesNode();
        for (int i=0;i < indexes.size();i++) {
            IndexDef indexDef=(IndexDef)indexes.get(i);
            IndexNode inode=new IndexNode(indexDef.toString());
            inode.setUserObject(indexDef);
            indexesNode.add(inode);
            treeModel.nodeChanged(indexesNode);
            
        }
        redundantIndexes.add(indexesNode);
        treeModel.insertNodeInto(redundantIndexes, redundantNode, 0);
        treeModel.nodeChanged(redundantNode);       
    }
    expandTree();   
  }  


  /**
   * Expands	the	specified	root	node collecting	scanned	tables and	redundant indexes.
   */
  private void expandTree() {
    if (!expandPending) {
      tree.expandPath(new TreePath(redundantNode.getPath()));     
      tree.expandPath(new TreePath(scannedNode.getPath()));
      expandPending=true;
    }
  }
}
