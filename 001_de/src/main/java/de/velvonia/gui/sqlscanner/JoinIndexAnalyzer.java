/*
 * Reads the namespace's cached queries and checks, for each SELECT with equality JOINs, whether
 * both joined columns are covered by the primary key or lead an index. analyze resets its state
 * and rebuilds a tree with three branches: problems, ignored statements and scanned statements.
 * Each query goes through analyzeStatement, which fetches the detail SQL, parses it with
 * JSqlParser and retries with parameter markers replaced. analyzeSelect then resolves the tables
 * of each join, calls hasIndex and records the results. Missing indexes are grouped by upper-cased
 * table.column into one MissingIndexNode each, and cancel stops the loop before the next query.
 */
package de.velvonia.gui.sqlscanner;

import de.velvonia.gui.MainController;
import de.velvonia.gui.ServerTreeCellRenderer;
import de.velvonia.metaengine.schema.DBConstraintColumn;
import de.velvonia.metaengine.schema.DBIndex;
import de.velvonia.metaengine.schema.DBIndexColumn;
import de.velvonia.metaengine.schema.DBSchema;
import de.velvonia.metaengine.schema.DBTable;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Analyzer for missing indexes on JOIN
 */
final class JoinIndexAnalyzer {
  /**
   * Static, so every instance shares it; analyze clears it at the start of each run, and entries
   * are stored under the table's qualified name.
   */
  private static Map tableCache = new HashMap();
  private Server server;
  private Namespace namespace;
  private Connection connection;
  private JTree tree;
  private DefaultMutableTreeNode problemsNode;
  private DefaultMutableTreeNode scannedNode;
  private DefaultMutableTreeNode ignoredNode;
  /**
   * Maps upper-cased TABLE.COLUMN to the MissingIndexNode already in the tree, so repeated
   * findings add joins and statements to one node.
   */
  private Map indexNodes = new HashMap();
  private IndexTreeModel treeModel;
  private boolean stopped;
  /**
   * Guards expandTree: paths are expanded only while this is false, and it is set true afterwards.
   */
  private boolean expanded = true;
  /**
   * Used as a set of the SQL texts already listed under the scanned branch.
   */
  private Map scannedStatements = new HashMap();

  JoinIndexAnalyzer(JTree tree) {
    this.tree = tree;
    this.tree.setCellRenderer(new ServerTreeCellRenderer());
    DefaultTreeModel model = (DefaultTreeModel)this.tree.getModel();
    model.setRoot(new DefaultMutableTreeNode());
  }

  private void buildTree() {
    DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    problemsNode = new ProblemsNode(this, "Problems found");
    root.add(problemsNode);
    ignoredNode = new IgnoredStatementsNode(this, "Ignored SQL Statements");
    root.add(ignoredNode);
    scannedNode = new ScannedStatementsNode(this, "Scanned SQL Statements");
    root.add(scannedNode);
    this.treeModel = new IndexTreeModel(root);
    this.tree.setModel(treeModel);
  }

  private void log(String log) {
    System.out.println(log);
  }

  public void cancel() {
    this.stopped = true;
  }

  public void analyze(Server server, Namespace namespace) {
    try {
      this.stopped = false;
      this.server = server;
      this.namespace = namespace;
      this.connection = MainController.getInstance().getMetadataCache().getConnection(
        this.server, this.namespace.getNamespaceName());
      // Clearing here keeps nodes, texts and cached tables from a previous run out of this one.
      this.indexNodes.clear();
      this.scannedStatements.clear();
      tableCache.clear();
      buildTree();
      log("\nStart analyzing used JOINs in cached queries for index usage, please wait ...");
      // Column 1 is the request key, column 2 the stored SQL text and column 7 a cost value; rows
      // are read until the end or until cancel.
      ResultSet rs = MainController.getInstance().getMetadataCache().getCachedQueries(
        this.server, this.namespace.getNamespaceName());
      // Matches markers such as :%qpar(1) with a single digit; the retry parse replaces them with
      // ?.
      Pattern qPar = Pattern.compile(":%qpar\\([0-9]\\)");
      net.sf.jsqlparser.parser.CCJSqlParserManager parserManager = new net.sf.jsqlparser.parser.CCJSqlParserManager();
      while (rs.next()) {
        if (this.stopped) {
          return;
        }
        // A failure in one statement is listed as ignored, and the loop moves on to the next
        // query.
        try {
          String request = rs.getString(1);
          String exSql = rs.getString(2).trim();
          int cost = rs.getInt(7);
          System.out.println("cost = " + cost);
          analyzeStatement(exSql, request, parserManager, qPar);
        } catch (Exception e) {
          addIgnoredStatement("Error while parsing! " + e.getMessage() + " for ");
        }
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  private void analyzeStatement(String exSql, String request, net.sf.jsqlparser.parser.CCJSqlParserManager parserManager, Pattern qPar) {
    String upperSql = exSql.toUpperCase();
    // Only text starting with SELECT, in upper or lower case, is analyzed; the caller has already
    // trimmed leading spaces.
    if (!upperSql.startsWith("SELECT")) {
      addIgnoredStatement(exSql);
      return;
    }
    net.sf.jsqlparser.statement.select.Select select = null;
    // The text that gets parsed is the detail SQL fetched by the request key, not the stored text
    // checked above.
    exSql = expandSql(request);
    try {
      select = (net.sf.jsqlparser.statement.select.Select)parserManager.parse(new
        StringReader(exSql));
    } catch (net.sf.jsqlparser.JSQLParserException jSQLParserException) {
      // Example: 'WHERE ID = :%qpar(1)' becomes 'WHERE ID = ?', which the parser accepts as a JDBC
      // parameter.
      String matchSql = qPar.matcher(exSql).replaceAll("?");
      try {
        select = (net.sf.jsqlparser.statement.select.Select)parserManager.parse(new StringReader(matchSql));
        analyzeSelect(select, matchSql);
      } catch (net.sf.jsqlparser.JSQLParserException jSql2ParserException) {
        addIgnoredStatement("ERROR '" + jSql2ParserException.getMessage()
          + "' for SQL " + matchSql);
      }
      return;
    }
    analyzeSelect(select, exSql);
  }

  private String expandSql(String request) {
    String exSql;
    exSql = MainController.getInstance().getMetadataCache().getCachedQueryInfoDetail(server,
      this.namespace.getNamespaceName(), request);
    return exSql;
  }

  /**
   * Records, per join, any side without an index; recursion goes into subselects among the WITH
   * items, passing the same outer SQL text for reporting.
   */
  private void analyzeSelect(net.sf.jsqlparser.statement.select.Select select, String sql) {
    net.sf.jsqlparser.schema.Table alias;
    net.sf.jsqlparser.statement.select.SelectBody selectBody = select.getSelectBody();
    // Union and other non-plain bodies are logged and listed as ignored.
    if (!(selectBody instanceof net.sf.jsqlparser.statement.select.PlainSelect)) {
      log("\nstatement not supported! "
        + select);
      addIgnoredStatement("statement not supported! " + sql);
      return;
    }

    net.sf.jsqlparser.statement.select.PlainSelect plainSelect =
      (net.sf.jsqlparser.statement.select.PlainSelect)select.getSelectBody();
    Map aliases = new HashMap();
    List fromItems = select.getWithItemsList();
    // Tables among these items fill the aliases map, keyed by alias when present, otherwise by
    // name, with the table name as value.
    for (int i = 0; fromItems != null && i < fromItems.size(); i++) {
      Object fromItem = fromItems.get(i);
      if ((fromItem instanceof net.sf.jsqlparser.schema.Table)) {
        alias = (net.sf.jsqlparser.schema.Table)fromItem;
        if (null == alias.getAlias()) {
          aliases.put(alias.getName(), alias.getName());
        } else {
          aliases.put(alias.getAlias(), alias.getName());
        }
      } else if ((fromItem instanceof net.sf.jsqlparser.statement.select.SubSelect)) {
        net.sf.jsqlparser.statement.select.SubSelect subSelect = (net.sf.jsqlparser.statement.select.SubSelect)fromItem;
        if (((selectBody instanceof net.sf.jsqlparser.statement.select.Select))) {
          analyzeSelect((net.sf.jsqlparser.statement.select.Select) subSelect.getSelectBody(), sql);
        }
      } else {
        log("\nfromItems not supported! "
          + select);
        addIgnoredStatement("fromItems not supported! " + sql);
      }
    }
    // The JOIN conditions
    List joins = plainSelect.getJoins();
    if (joins == null) {
      return;
    }
    for (Iterator i = joins.iterator(); i.hasNext(); ) {
      net.sf.jsqlparser.statement.select.Join join = (net.sf.jsqlparser.statement.select.Join)i.next();
      // Only ON conditions of the form a = b are handled; AND conditions, USING or a missing ON
      // are listed as ignored, and the next join is checked.
      if (!(join.getOnExpression() instanceof net.sf.jsqlparser.expression.operators.relational.EqualsTo)) {
        String msg = "\nJOIN Expression not supported -> " + join;
        log(msg);
        addIgnoredStatement(msg);
        continue;
      }
      if (!(join.getRightItem() instanceof net.sf.jsqlparser.schema.Table)) {
        String msg = "\nSubSelect not supported -> " + join;
        log(msg);
        addIgnoredStatement(msg);
        continue;
      }
      // The joined table; whether it has an alias decides below where the table name for the
      // right-hand column comes from.
      net.sf.jsqlparser.schema.Table leftCol = (net.sf.jsqlparser.schema.Table)join.getRightItem();

      net.sf.jsqlparser.expression.operators.relational.EqualsTo rightCol =
        (net.sf.jsqlparser.expression.operators.relational.EqualsTo)join.getOnExpression();
      String leftTable;
      // Both sides of the equality are cast to Column, so a literal or function on either side
      // throws ClassCastException, which analyze catches and lists as ignored.
      net.sf.jsqlparser.schema.Column col = (net.sf.jsqlparser.schema.Column)rightCol.getRightExpression();
      String schemaName = col.getTable().getSchemaName();
      // Example: JOIN ORDERS O ON C.ID = O.CUST_ID checks ORDERS.CUST_ID here; without an alias,
      // the right column's own qualifier names the table.
      if (leftCol.getAlias() == null) {
        //column without alias
        leftTable = col.getTable().getName();
      } else {
        leftTable = leftCol.getName();
      }

      // Each side without an index gets its own report, and the statement is then listed as
      // scanned, deduplicated by text.
      if (!hasIndex(schemaName, leftTable, col)) {
        reportMissingIndex(leftTable, col, join, sql);
      }
      col = (net.sf.jsqlparser.schema.Column)rightCol.getLeftExpression();
      schemaName = col.getTable().getSchemaName();
      String rightTable = col.getTable().getName();

      if (!hasIndex(schemaName, rightTable, col)) {
        reportMissingIndex(rightTable, col, join, sql);
      }
      addScannedStatement(sql);
    }
  }

  /**
   * The newest entry goes first, and nodeChanged updates the branch label with its new count.
   */
  private void addIgnoredStatement(String msg) {
    WarningNode node = new WarningNode(msg);
    treeModel.insertNodeInto(node, ignoredNode, 0);
    treeModel.nodeChanged(ignoredNode);
  }

  private void addScannedStatement(String sql) {
    if (!this.scannedStatements.containsKey(sql)) {
      InfoNode node = new InfoNode(sql);
      treeModel.insertNodeInto(node, this.scannedNode, 0);
      treeModel.nodeChanged(this.scannedNode);
      this.scannedStatements.put(sql, sql);
    }
  }

  /**
   * The key is trimmed and upper-cased, so 'orders.cust_id' and 'ORDERS.CUST_ID ' share one node,
   * while the message keeps the original case.
   */
  private void reportMissingIndex(String leftTable, net.sf.jsqlparser.schema.Column col,
                                  net.sf.jsqlparser.statement.select.Join join, String sql) {
    String table = leftTable + "." + col.getColumnName();
    String msg =
      "No INDEX! on " + table + " / For JOIN: " + join.toString();
    table = table.trim().toUpperCase();
    log(msg);
    if (this.indexNodes.containsKey(table)) {
      MissingIndexNode indexNode = (MissingIndexNode)indexNodes.get(table);
      indexNode.addJoin(treeModel, join);
      indexNode.addSqlStatement(treeModel, sql);
      this.treeModel.nodeChanged(indexNode);
    } else {
      MissingIndexNode indexNode = new MissingIndexNode(leftTable, col);
      // The connection is stored as the node's user object so its create-index action can run the
      // statement.
      indexNode.setUserObject(connection);
      indexNode.addJoin(treeModel, join);
      indexNode.addSqlStatement(treeModel, sql);
      indexNodes.put(table, indexNode);
      treeModel.insertNodeInto(indexNode, problemsNode, 0);
      treeModel.nodeChanged(problemsNode);
      expandTree();
    }
  }

  /**
   * Returns true when the table cannot be resolved, after listing it as ignored, so an unknown
   * table is never reported as a problem here.
   */
  private boolean hasIndex(String schemaName, String leftTable,
                           net.sf.jsqlparser.schema.Column col) {
    DBTable table = null;
    // Looks up the cache by the given name; on a miss the namespace's schema is asked, and any
    // table it finds is stored under its qualified name.
    if (null == tableCache.get(leftTable)) {
      DBSchema schema =
        this.namespace.getSchema(schemaName);
      if (schema != null) {
        table = schema.getTable(leftTable);
        if (table != null) {
          tableCache.put(table.getQualifiedName(), table);
        }
      }
    } else {
      table = (DBTable)tableCache.get(leftTable);
    }
    if (table == null) {
      String info = "\nNo DBTable found for: " + leftTable;
      log(info);
      addIgnoredStatement(info);
      return true;
    }
    boolean hasIndex = hasIndexOnColumn(table, col.getColumnName());
    return hasIndex;
  }

  /**
   * A column counts as indexed when it is one of the primary key columns or the first column of
   * any index; a column found only in later positions of an index does not count.
   */
  private boolean hasIndexOnColumn(DBTable table, String colName) {
    //XXX: which will be returned if no pk on table: ArrayList or null
    List pkCols = table.getPrimaryKeyColumns();
    // A null primary key list is logged and listed as ignored, but the index check still runs.
    if (null != pkCols) {
      for (Iterator it = pkCols.iterator(); it.hasNext(); ) {
        DBConstraintColumn column = (DBConstraintColumn)it.next();
        if (column._colName.equalsIgnoreCase(colName)) {
          return true; //where column is part of pk
        }
      }
    } else {
      String info = "\nNo pk cols for DBTable:" + table.getName();
      log(info);
      addIgnoredStatement(info);
    }
    List indexes = table.getIndexes();
    for (Iterator it = indexes.iterator(); it.hasNext(); ) {
      DBIndex dbIndex = (DBIndex)it.next();
      // Only the first column of each index is compared; an index with an empty column list would
      // throw here.
      DBIndexColumn indexColumn = (DBIndexColumn)dbIndex._columns.get(0);
      if (indexColumn.m_colName.equalsIgnoreCase(colName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Expands all three branches, only while expanded is false, and then sets it.
   */
  private void expandTree() {
    if (!expanded) {
      tree.expandPath(new TreePath(this.problemsNode.getPath()));
      tree.expandPath(new TreePath(this.ignoredNode.getPath()));
      tree.expandPath(new TreePath(this.scannedNode.getPath()));
      expanded = true;
    }
  }

  // rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Declared to return RuntimeException so callers can write throw sneakyThrow(t); the unchecked
    // cast lets the original Throwable, checked or not, leave unchanged.
    throw (T) thrown;
  }
}
