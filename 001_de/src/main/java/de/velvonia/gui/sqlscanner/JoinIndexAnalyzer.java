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
  private static Map tableCache = new HashMap();
  private Server server;
  private Namespace namespace;
  private Connection connection;
  private JTree tree;
  private DefaultMutableTreeNode problemsNode;
  private DefaultMutableTreeNode scannedNode;
  private DefaultMutableTreeNode ignoredNode;
  private Map indexNodes = new HashMap();
  private IndexTreeModel treeModel;
  private boolean stopped;
  private boolean expanded = true;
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
      this.indexNodes.clear();
      buildTree();
      log("\nStart analyzing used JOINs in cached queries for index usage, please wait ...");
      ResultSet rs = MainController.getInstance().getMetadataCache().getCachedQueries(
        this.server, this.namespace.getNamespaceName());
      Pattern qPar = Pattern.compile(":%qpar\\([0-9]\\)");
      a.a.a.b.e parserManager = new a.a.a.b.e();
      while (rs.next()) {
        if (this.stopped) {
          return;
        }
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

  private void analyzeStatement(String exSql, String request, a.a.a.b.e parserManager, Pattern qPar) {
    String upperSql = exSql.toUpperCase();
    if (!upperSql.startsWith("SELECT")) {
      addIgnoredStatement(exSql);
      return;
    }
    a.a.a.d.f.k select = null;
    exSql = expandSql(request);
    try {
      select = (a.a.a.d.f.k)parserManager.a(new
        StringReader(exSql));
    } catch (a.a.a.a_2 jSQLParserException) {
      String matchSql = qPar.matcher(exSql).replaceAll("?");
      try {
        select = (a.a.a.d.f.k)parserManager.a(new StringReader(matchSql));
        analyzeSelect(select, matchSql);
      } catch (a.a.a.a_2 jSql2ParserException) {
        addIgnoredStatement("ERROR '" + jSql2ParserException.getMessage()
          + "' for SQL " + matchSql);
      }
      return;
    }
    analyzeSelect(select, exSql);
  }

  private String expandSql(String request) {
    String exSql;
    exSql = MainController.getInstance().getMetadataCache().getQueryText(server,
      this.namespace.getNamespaceName(), request);
    return exSql;
  }

  private void analyzeSelect(a.a.a.d.f.k select, String sql) {
    a.a.a.c.b alias;
    a.a.a.d.f.l selectBody = select.a();
    if (!(selectBody instanceof a.a.a.d.f.j)) {
      log("\nstatement not supported! "
        + select);
      addIgnoredStatement("statement not supported! " + sql);
      return;
    }

    a.a.a.d.f.j plainSelect =
      (a.a.a.d.f.j)select.a();
    Map aliases = new HashMap();
    List fromItems = select.b();
    for (int i = 0; i < fromItems.size(); i++) {
      Object fromItem = fromItems.get(i);
      if ((fromItem instanceof a.a.a.c.b)) {
        alias = (a.a.a.c.b)fromItem;
        if (null == alias.c()) {
          aliases.put(alias.a(), alias.a());
        } else {
          aliases.put(alias.c(), alias.a());
        }
      } else if ((fromItem instanceof a.a.a.d.f.p)) {
        a.a.a.d.f.p subSelect = (a.a.a.d.f.p)fromItem;
        if (((selectBody instanceof a.a.a.d.f.k))) {
          analyzeSelect((a.a.a.d.f.k) subSelect.a(), sql);
        }
      } else {
        log("\nfromItems not supported! "
          + select);
        addIgnoredStatement("fromItems not supported! " + sql);
      }
    }
    // The JOIN conditions
    List joins = plainSelect.a();
    if (joins == null) {
      return;
    }
    for (Iterator i = joins.iterator(); i.hasNext(); ) {
      a.a.a.d.f.g join = (a.a.a.d.f.g)i.next();
      if (!(join.i() instanceof a.a.a.a.a.c.b)) {
        String msg = "\nJOIN Expression not supported -> " + join;
        log(msg);
        addIgnoredStatement(msg);
        continue;
      }
      if (!(join.h() instanceof a.a.a.c.b)) {
        String msg = "\nSubSelect not supported -> " + join;
        log(msg);
        addIgnoredStatement(msg);
        continue;
      }
      a.a.a.c.b leftCol = (a.a.a.c.b)join.h();

      a.a.a.a.a.c.b rightCol =
        (a.a.a.a.a.c.b)join.i();
      String leftTable;
      a.a.a.c.a_2 col = (a.a.a.c.a_2)rightCol.b();
      String schemaName = col.b().b();
      if (leftCol.c() == null) {
        //column without alias
        leftTable = col.b().a();
      } else {
        leftTable = leftCol.a();
      }

      if (!hasIndex(schemaName, leftTable, col)) {
        reportMissingIndex(leftTable, col, join, sql);
      }
      col = (a.a.a.c.a_2)rightCol.a();
      schemaName = col.b().b();
      String rightTable = col.b().a();

      if (!hasIndex(schemaName, rightTable, col)) {
        reportMissingIndex(rightTable, col, join, sql);
      }
      addScannedStatement(sql);
    }
  }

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

  private void reportMissingIndex(String leftTable, a.a.a.c.a_2 col,
                                  a.a.a.d.f.g join, String sql) {
    String table = leftTable + "." + col.a();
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
      indexNode.setUserObject(connection);
      indexNode.addJoin(treeModel, join);
      indexNode.addSqlStatement(treeModel, sql);
      indexNodes.put(table, indexNode);
      treeModel.insertNodeInto(indexNode, problemsNode, 0);
      treeModel.nodeChanged(problemsNode);
      expandTree();
    }
  }

  private boolean hasIndex(String schemaName, String leftTable,
                           a.a.a.c.a_2 col) {
    DBTable table = null;
    if (null == tableCache.get(leftTable)) {
      DBSchema schema =
        this.namespace.getSchema(schemaName);
      if (schema != null) {
        table = schema.getTable(leftTable);
        tableCache.put(table.getQualifiedName(), table);
      }
    } else {
      table = (DBTable)tableCache.get(leftTable);
    }
    boolean hasIndex = hasIndexOnColumn(table, col.a());
    return hasIndex;
  }

  private boolean hasIndexOnColumn(DBTable table, String colName) {
    //XXX: which will be returned if no pk on table: ArrayList or null
    List pkCols = table.getPrimaryKeyColumns();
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
      DBIndexColumn indexColumn = (DBIndexColumn)dbIndex._columns.get(0);
      if (indexColumn.m_colName.equalsIgnoreCase(colName)) {
        return true;
      }
    }
    return false;
  }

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
    throw (T) thrown;
  }
}
