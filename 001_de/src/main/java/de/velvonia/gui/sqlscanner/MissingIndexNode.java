/*
 * Tree node reporting that a column has no index, with two child folders that collect the SQL
 * statements and the JOIN clauses that use the column. Entries are de-duplicated by their trimmed,
 * upper-cased text and inserted at the top, so the newest distinct entry shows first.
 */
package de.velvonia.gui.sqlscanner;

import de.velvonia.gui.sqlscan.ErrorItem;
import de.velvonia.gui.icons.IconManager;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

final class MissingIndexNode extends ErrorItem {

  private static final Icon warningIcon = IconManager.getIcon("warning.png");

  net.sf.jsqlparser.schema.Column column;

  private InfoNode sqlStatementsNode;

  private InfoNode joinsNode;

  private Map seenStatements = new HashMap();

  private Map seenJoins = new HashMap();

  MissingIndexNode(String tableName, net.sf.jsqlparser.schema.Column column) {
    super("No index on " + tableName + "." + column.getColumnName());
    this.column = column;
    this.sqlStatementsNode = new InfoNode("SQL Statements");
    this.joinsNode = new InfoNode("JOINs");
    this.add(sqlStatementsNode);
    this.add(joinsNode);
  }

  /**
   * Method creates the context menu for the object.
   * 
   * @return JPopupMenu
   */
  @Override
  public JPopupMenu getPopupMenu() {
    // When expandable, a new menu with a create-index action is built on every call; otherwise the
    // inherited menu is returned, which may be null.
    if (expandable) {
      popupMenu = new JPopupMenu();
      popupMenu.add(new CreateIndexAction(this, "CREATE INDEX "));
    }
    return popupMenu;
  }


  @Override
  public Icon getIcon() {
    return warningIcon;
  }


  void addSqlStatement(IndexTreeModel model, String sql) {
    // Example: "select a from t " and "SELECT A FROM T" map to the same key, so only the first is
    // shown, in its original text.
    String statement = sql.trim().toUpperCase();
    if (!seenStatements.containsKey(statement)) {
      seenStatements.put(statement, statement);
      model.insertNodeInto(new InfoNode(sql), sqlStatementsNode, 0);
    }
  }


  void addJoin(IndexTreeModel model, net.sf.jsqlparser.statement.select.Join join) {
    String join_string = join.toString().trim().toUpperCase();
    if (!this.seenJoins.containsKey(join_string)) {
      this.seenJoins.put(join_string, join_string);
      model.insertNodeInto(new InfoNode(join.toString()), this.joinsNode, 0);
    }
  }

}
