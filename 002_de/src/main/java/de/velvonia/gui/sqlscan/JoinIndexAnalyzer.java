package de.velvonia.gui.sqlscan;

import de.velvonia.db.meta.DbTable;
import de.velvonia.db.meta.IndexColumn;
import de.velvonia.db.meta.IndexDef;
import de.velvonia.db.meta.KeyColumn;
import de.velvonia.gui.MainController;
import de.velvonia.gui.NodeCellRenderer;
import de.ixdb.cachemonitor.config.Server;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Analyze joins in queries for usage of indexes
 *
 */
final class JoinIndexAnalyzer {

  private Server server;
  private String schema;
  private Connection connection;
  private JTree tree;
  private DefaultMutableTreeNode problemsNode;
  private DefaultMutableTreeNode scannedNode;
  private DefaultMutableTreeNode ignoredNode;
  private Map joinsByTable=new HashMap();
  private IndexTreeModel treeModel;
  private boolean stopped;
  private boolean expandPending=true;
  private static Map tableCache=new HashMap();
  private Map reportedSql=new HashMap();

  
  JoinIndexAnalyzer(JTree tree) {
    this.tree=tree;
    this.tree.setCellRenderer(new NodeCellRenderer());
    ((DefaultTreeModel)this.tree.getModel()).setRoot(new DefaultMutableTreeNode());
  }


  /**
   * Builds	root nodes for displaying problems and scanned tables.
   */
  private void buildTree() {
    DefaultMutableTreeNode root=new DefaultMutableTreeNode();
    problemsNode=new ProblemsNode(this,"Problems found");
    root.add(problemsNode);
    ignoredNode=new IgnoredSqlNode(this,"Ignored SQL Statements");
    root.add(ignoredNode);
    scannedNode=new ScannedSqlNode(this,"Scanned SQL Statements");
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
   * Reads stored statements and analyzes whether indexes match joins.
   *
   * @param server
   * @param schema
   */
  public void analyze(Server server,String schema) {
    try {
    this.stopped=false;
    this.server=server;
    this.schema=schema;
    this.connection=MainController.getInstance().getServiceConnector().getConnection(this.server,this.schema);
    joinsByTable.clear();

    buildTree();
    log("\nStart analyzing used JOINs in cached queries for index usage, please wait ...");

    String sql;


    ResultSet rs=MainController.getInstance().getServiceConnector().getCachedQueries(this.server,this.schema);
    Pattern p=Pattern.compile(":%qpar\\([0-9]\\)");
    net.sf.jsqlparser.parser.CCJSqlParserManager parser=new net.sf.jsqlparser.parser.CCJSqlParserManager();
    while (rs.next()) {
      if (stopped) return;
      try {
        String globalName=rs.getString(1);
        sql=rs.getString(2).trim();
        int avgTime=rs.getInt(7);
        System.out.println("cost = "+avgTime);        
        analyzeStatement(sql,globalName,parser,p);
      } catch (Exception X) {
        addIgnored("Error while parsing! " + X.getMessage() + " for ");        
      }
    }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }


  private void analyzeStatement(String sql,String globalName, net.sf.jsqlparser.parser.CCJSqlParserManager parser, Pattern p) {
    if (!sql.toUpperCase().startsWith("SELECT")) {
      addIgnored(sql);
      return;
    }

    sql=rewriteSql(globalName);
    net.sf.jsqlparser.statement.select.Select stmt=null;
    try {
      stmt=(net.sf.jsqlparser.statement.select.Select)parser.parse(new java.io.StringReader(sql));
    } catch (net.sf.jsqlparser.JSQLParserException X) {
      // replace :%qpar(n) placeholders with "?" and parse again
      Matcher m=p.matcher(sql);
      String sql2=m.replaceAll("?");
      try {
        stmt=(net.sf.jsqlparser.statement.select.Select)parser.parse(new java.io.StringReader(sql2));
        analyzeSelect(stmt,sql2);
      } catch (net.sf.jsqlparser.JSQLParserException X2) {
        addIgnored("ERROR '" + X2.getMessage()+"' for SQL "+sql2);
      }
      return;
    }
    analyzeSelect(stmt,sql);

  }

  
  private String rewriteSql(String sql) {
    return MainController.getInstance().getServiceConnector().getCachedQueryInfoDetail(server,schema,sql);        
  }


  private void analyzeSelect(net.sf.jsqlparser.statement.select.Select select,String sql) {
    net.sf.jsqlparser.statement.select.SelectBody x=select.getSelectBody();
    if (!(x instanceof net.sf.jsqlparser.statement.select.PlainSelect)) {
      log("\nstatement not supported! "+ select);
      addIgnored("statement not supported! " + sql);
      return;
    }
    net.sf.jsqlparser.statement.select.PlainSelect pselect =
        (net.sf.jsqlparser.statement.select.PlainSelect)select.getSelectBody();
    Map tableAliases=new HashMap();
    List fromItems=select.getWithItemsList();

    for (int i=0;i < fromItems.size();i++) {
      Object x2=fromItems.get(i);
      if (x2 instanceof net.sf.jsqlparser.schema.Table) {
        net.sf.jsqlparser.schema.Table	fromTable=(net.sf.jsqlparser.schema.Table)x2;
        if (null==fromTable.getAlias())
          tableAliases.put(fromTable.getName(),fromTable.getName());
        else {
          tableAliases.put(fromTable.getAlias(),fromTable.getName());
        }

      } else if (x2 instanceof net.sf.jsqlparser.statement.select.SubSelect) {
        net.sf.jsqlparser.statement.select.SubSelect sl=(net.sf.jsqlparser.statement.select.SubSelect)x2;
        if (x instanceof net.sf.jsqlparser.statement.select.Select) {
          analyzeSelect((net.sf.jsqlparser.statement.select.Select)sl.getSelectBody(),sql);
        }
      } else {
        log("\nfromItems not supported! "+ select);
        addIgnored("fromItems not supported! " + sql);
      }
    }
    List joinList=pselect.getJoins();

    if (joinList==null) return;
    for (int i=0;i < joinList.size();i++) {
      net.sf.jsqlparser.statement.select.Join join=(net.sf.jsqlparser.statement.select.Join) joinList.get(i);
      if (join.getOnExpression()	instanceof	net.sf.jsqlparser.expression.operators.relational.EqualsTo) {

        if (join.getRightItem() instanceof net.sf.jsqlparser.schema.Table) {
          net.sf.jsqlparser.schema.Table rightTable=(net.sf.jsqlparser.schema.Table)join.getRightItem();
          net.sf.jsqlparser.expression.operators.relational.EqualsTo exp =(net.sf.jsqlparser.expression.operators.relational.EqualsTo)join.getOnExpression();

            // Scan right side
            net.sf.jsqlparser.schema.Column rightColumn=(net.sf.jsqlparser.schema.Column)exp.getRightExpression();
            String owner=rightColumn.getTable().getSchemaName();

            String tableName;
            if (rightTable.getAlias()!=null)
              tableName=rightTable.getName();
            else
              tableName=rightColumn.getTable().getName();
            if (!isIndexedJoin(owner,tableName,rightColumn)) {
              reportMissingIndex(tableName,rightColumn,join,sql);
            }

            // Scan left side
            net.sf.jsqlparser.schema.Column leftColumn=(net.sf.jsqlparser.schema.Column)exp.getLeftExpression();

            owner=leftColumn.getTable().getSchemaName();

            tableName=leftColumn.getTable().getName();

            if (!isIndexedJoin(owner,tableName,leftColumn)) {
              reportMissingIndex(tableName,leftColumn,join,sql);
            }
            addScanned(sql);
        } else {
          String msg="\nSubSelect not supported -> "+ join;
          log(msg);
          addIgnored(msg);
        }
      } else {
        String msg="\nJOIN Expression not supported -> "+ join;
        log(msg);
        addIgnored(msg);
      }

    }
  }


  /**
   * Adds	the	specified	message	to the sql processing	statistics tree.
   *
   * @param msg
   */
  private void addIgnored(String msg) {
    treeModel.insertNodeInto(new WarningNode(msg),ignoredNode,0);
    treeModel.nodeChanged(ignoredNode);
  }


  /**
   * Adds	a scanned SQL statement for displaying in the processing	statistics	tree.
   *
   * @param sql
   */
  private void addScanned(String sql) {
    if (!reportedSql.containsKey(sql)) {
      treeModel.insertNodeInto(new InfoItem(sql),scannedNode,0);
      treeModel.nodeChanged(scannedNode);
      reportedSql.put(sql,sql);
    }
  }


  /**
   * Adds a node to the tree indicating a missing index.
   *
   * @param tableName		DB	table	name
   * @param exp				column of the join
   * @param baseJoin		join containing the column
   * @param sql				statement containing the join
   */
  private void reportMissingIndex(String tableName,net.sf.jsqlparser.schema.Column exp, net.sf.jsqlparser.statement.select.Join baseJoin,String sql) {
    String key=tableName + "." + exp.getColumnName();
    String msg="No INDEX! on " + key + " / For JOIN: " + baseJoin.toString();
    key=key.trim().toUpperCase();
    log(msg);
    if (joinsByTable.containsKey(key)) {
      MissingIndexNode node=(MissingIndexNode)joinsByTable.get(key);
      node.addJoin(treeModel,baseJoin);
      node.addSqlStatement(treeModel,sql);
      treeModel.nodeChanged(node);
    } else {
      MissingIndexNode node=new MissingIndexNode(tableName,exp);
      node.setUserObject(connection);
      node.addJoin(treeModel,baseJoin);
      node.addSqlStatement(treeModel,sql);

      joinsByTable.put(key,node);
      treeModel.insertNodeInto(node,problemsNode,0);
      treeModel.nodeChanged(problemsNode);
      expandTree();
    }
  }


  /**
   * Determine whether the	joins table.colum is	covered	by	an existing	index.
   *
   * @param owner		owner of the table
   * @param tableName	name of the table
   * @param exp			join column
   *
   * @return	true	if the join	column	is	covered	by	an index, otherwise false
   */
  private boolean isIndexedJoin(String owner,String tableName,net.sf.jsqlparser.schema.Column exp) {
    DbTable table=null;
    if (null==tableCache.get(tableName)) {
      table=DbTable.load(connection,null,owner,tableName,true);
      DbTable.loadDetails(connection, table);
      tableCache.put(tableName,table);
    } else
      table=(DbTable)tableCache.get(tableName);

    return hasIndexedColumn(table,exp.getColumnName());
  }


  private boolean hasIndexedColumn(DbTable table,String columnName) {
    List s=table.getPrimaryKeyColumns();
    if (null!=s) {
      for (int i=0;i < s.size();i++) {
        if (((KeyColumn)s.get(i)).columnName.equalsIgnoreCase(columnName)) {
          return true;
        }
      }
    } else {
      String msg="\nNo pk cols for DBTable:" + table.name;
      log(msg);
      addIgnored(msg);
    }
    List indexes=table.getIndexes();
    for (int i=0;i < indexes.size();i++) {
      IndexDef def=(IndexDef)indexes.get(i);
      IndexColumn col=(IndexColumn)def.columns.get(0);

      if (col.columnName.equalsIgnoreCase(columnName))
        return true;
    }
    return false;
  }


  /**
   * Expands	the	specified	root	node collecting	scanned	tables and	missing indexes.
   */
  private void expandTree() {
    if (!expandPending) {
      tree.expandPath(new TreePath(problemsNode.getPath()));
      tree.expandPath(new TreePath(ignoredNode.getPath()));
      tree.expandPath(new TreePath(scannedNode.getPath()));
      expandPending=true;
    }
  }


  // rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
