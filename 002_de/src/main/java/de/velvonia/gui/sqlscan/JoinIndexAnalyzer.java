/*
 * Checks the joins of cached SELECT queries for columns that no primary key or leading index
 * column covers. analyze walks the rows from getCachedQueries, and analyzeStatement takes each
 * SELECT's text from getQuerySql and passes it to analyzeSelect. That method resolves the table
 * for both columns of every supported join and asks isIndexedJoin about each. Results go under the
 * three roots built by buildTree: one MissingIndexNode per upper-cased table.column under
 * problems, skipped or failed statements under ignored, and each distinct checked statement under
 * scanned.
 */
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
  /**
   * Keys are trimmed, upper-cased table.column strings, so joins reported as orders.cust_id and
   * ORDERS.CUST_ID end up in the same MissingIndexNode.
   */
  private Map joinsByTable=new HashMap();
  private IndexTreeModel treeModel;
  private boolean stopped;
  private boolean expandPending=true;
  /**
   * Static, so every instance shares it, and analyze empties it at the start of each run. It is
   * keyed by table name alone, so one name under two owners reuses whichever DbTable was loaded
   * first.
   */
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
    // Each run gets a fresh root and model, so setModel drops everything an earlier analyze call
    // added.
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
    // Anything thrown outside the per-row handler, such as a SQLException from the connection or
    // from rs, leaves unchanged through sneakyThrow.
    try {
    this.stopped=false;
    this.server=server;
    this.schema=schema;
    this.connection=MainController.getInstance().getServiceConnector().getConnection(this.server,this.schema);
    joinsByTable.clear();
    tableCache.clear();

    buildTree();
    log("\nStart analyzing used JOINs in cached queries for index usage, please wait ...");

    String sql;


    ResultSet rs=MainController.getInstance().getServiceConnector().getCachedQueries(this.server,this.schema);
    // Matches placeholders with exactly one digit: ":%qpar(3)" matches and later becomes "?",
    // while ":%qpar(12)" does not match.
    Pattern p=Pattern.compile(":%qpar\\([0-9]\\)");
    b.a.a.b.e parser=new b.a.a.b.e();
    while (rs.next()) {
      // stop() takes effect only here, before the next row; a statement already being analyzed
      // runs to its end.
      if (stopped) return;
      // Column 1 gives the name passed on and column 2 the text used for the SELECT check. Any
      // Exception while handling one row, even from a cast inside analyzeSelect, is recorded under
      // the ignored node, and the loop goes on.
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


  /**
   * The SELECT check runs on the row's trimmed text in any letter case, but the statement that is
   * read is the one rewriteSql returns for globalName. When the first parser.a call throws
   * b.a.a.a_2, the text is retried once with placeholders replaced, and that replaced text is what
   * the tree then shows; a second failure is only recorded as ignored.
   */
  private void analyzeStatement(String sql,String globalName, b.a.a.b.e parser, Pattern p) {
    if (!sql.toUpperCase().startsWith("SELECT")) {
      addIgnored(sql);
      return;
    }

    sql=rewriteSql(globalName);
    b.a.a.d.f.k stmt=null;
    try {
      stmt=(b.a.a.d.f.k)parser.a(new java.io.StringReader(sql));
    } catch (b.a.a.a_2 X) {
      // replace :%qpar(n) placeholders with "?" and parse again
      Matcher m=p.matcher(sql);
      String sql2=m.replaceAll("?");
      try {
        stmt=(b.a.a.d.f.k)parser.a(new java.io.StringReader(sql2));
        analyzeSelect(stmt,sql2);
      } catch (b.a.a.a_2 X2) {
        addIgnored("ERROR '" + X2.getMessage()+"' for SQL "+sql2);
      }
      return;
    }
    analyzeSelect(stmt,sql);

  }

  
  private String rewriteSql(String sql) {
    return MainController.getInstance().getServiceConnector().getQuerySql(server,schema,sql);        
  }


  /**
   * Proceeds only when select.a() is a b.a.a.d.f.j; anything else is logged and recorded as
   * ignored, and none of its joins are checked.
   */
  private void analyzeSelect(b.a.a.d.f.k select,String sql) {
    b.a.a.d.f.l x=select.a();
    if (!(x instanceof b.a.a.d.f.j)) {
      log("\nstatement not supported! "+ select);
      addIgnored("statement not supported! " + sql);
      return;
    }
    b.a.a.d.f.j pselect =
        (b.a.a.d.f.j)select.a();
    // A b.a.a.c.b_2 entry of select.b() maps its c() to its a(), or a() to itself when c() is
    // null. A b.a.a.d.f.p entry whose a() is a b.a.a.d.f.k is analyzed recursively, with its
    // findings reported against the outer sql.
    Map tableAliases=new HashMap();
    List fromItems=select.b();

    for (int i=0;i < fromItems.size();i++) {
      Object x2=fromItems.get(i);
      if (x2 instanceof b.a.a.c.b_2) {
        b.a.a.c.b_2	fromTable=(b.a.a.c.b_2)x2;
        if (null==fromTable.c())
          tableAliases.put(fromTable.a(),fromTable.a());
        else {
          tableAliases.put(fromTable.c(),fromTable.a());
        }

      } else if (x2 instanceof b.a.a.d.f.p) {
        b.a.a.d.f.p sl=(b.a.a.d.f.p)x2;
        if (sl.a() instanceof b.a.a.d.f.k) {
          analyzeSelect((b.a.a.d.f.k)sl.a(),sql);
        }
      } else {
        log("\nfromItems not supported! "+ select);
        addIgnored("fromItems not supported! " + sql);
      }
    }
    List joinList=pselect.a();

    // With a null or empty join list, nothing is checked, and the statement never appears under
    // the scanned node.
    if (joinList==null) return;
    for (int i=0;i < joinList.size();i++) {
      b.a.a.d.f.g join=(b.a.a.d.f.g) joinList.get(i);
      if (join.i()	instanceof	b.a.a.a.a.c.b_2) {

        if (join.h() instanceof b.a.a.c.b_2) {
          b.a.a.c.b_2 rightTable=(b.a.a.c.b_2)join.h();
          b.a.a.a.a.c.b_2 exp =(b.a.a.a.a.c.b_2)join.i();

            // Scan right side
            b.a.a.c.a_2 rightColumn=(b.a.a.c.a_2)exp.b();
            String owner=rightColumn.b().b();

            String tableName;
            if (rightTable.c()!=null)
              tableName=rightTable.a();
            else
              tableName=rightColumn.b().a();
            if (!isIndexedJoin(owner,tableName,rightColumn)) {
              reportMissingIndex(tableName,rightColumn,join,sql);
            }

            // Scan left side
            b.a.a.c.a_2 leftColumn=(b.a.a.c.a_2)exp.a();

            owner=leftColumn.b().b();

            tableName=leftColumn.b().a();
            // Unlike the right side, the left table name goes through tableAliases: an entry
            // mapping o to ORDERS turns o into ORDERS before the lookup, and an unknown name is
            // used as written.
            if (tableAliases.containsKey(tableName))
              tableName=(String)tableAliases.get(tableName);

            if (!isIndexedJoin(owner,tableName,leftColumn)) {
              reportMissingIndex(tableName,leftColumn,join,sql);
            }
            // Reached only after both sides have been checked, and recorded once per distinct SQL
            // text, however many joins the statement has.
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
    // Inserting at index 0 puts the newest message first; nodeChanged refreshes the parent, whose
    // text includes the child count.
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
  private void reportMissingIndex(String tableName,b.a.a.c.a_2 exp, b.a.a.d.f.g baseJoin,String sql) {
    // The message keeps the names as given, while the grouping key is trimmed and upper-cased:
    // tableName orders with exp.a() returning cust_id gives orders.cust_id in the message and
    // ORDERS.CUST_ID as key.
    String key=tableName + "." + exp.a();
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
  private boolean isIndexedJoin(String owner,String tableName,b.a.a.c.a_2 exp) {
    // The table is loaded and detailed on first use, then taken from tableCache for every later
    // join that names it.
    DbTable table=null;
    if (null==tableCache.get(tableName)) {
      table=DbTable.load(connection,null,owner,tableName,true);
      DbTable.loadDetails(connection, table);
      tableCache.put(tableName,table);
    } else
      table=(DbTable)tableCache.get(tableName);

    return hasIndexedColumn(table,exp.a());
  }


  /**
   * A column counts as indexed when it matches, ignoring case, a primary key column or the first
   * column of any index. Later index columns are not considered, so an index on (A, B) covers A
   * but not B.
   */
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
    // Expands the three roots only while expandPending is false, then sets it to true, so repeated
    // calls expand at most once until the flag is false again.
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
    // T is erased at run time, so the cast does nothing and the original Throwable is thrown as
    // is; the RuntimeException return type lets callers write throw sneakyThrow(t).
    throw (T) thrown;
  }

}
