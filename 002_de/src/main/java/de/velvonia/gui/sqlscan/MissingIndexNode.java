/*
 * Scan result node for a column without an index, grouping the SQL statements and joins that use
 * it under two headings and offering a CREATE INDEX entry in its context menu.
 */
package de.velvonia.gui.sqlscan;

import sqlcheck.model.schema.meta.IndexInfo;
import sqlcheck.model.schema.query.join.JoinInfo;
import de.velvonia.gui.icons.IconManager;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

final class MissingIndexNode extends ErrorItem {
  private static final Icon icon = new ImageIcon(IconManager.class.getResource("error.gif"));
  IndexInfo indexInfo;
  private InfoItem sqlNode;
  private InfoItem joinNode;
  /**
   * Used as sets of normalized keys, so each statement or join appears only once under its
   * heading.
   */
  private Map seenSqlStatements = new HashMap();
  private Map seenJoins = new HashMap();

  MissingIndexNode(String sqlStatement, IndexInfo indexInfo) {
    super("No index on " + sqlStatement + "." + indexInfo.getColumnName());
    this.indexInfo = indexInfo;
    sqlNode = new InfoItem("SQL Statements");
    joinNode = new InfoItem("JOINs");
    add(sqlNode);
    add(joinNode);
  }

  @Override
  public JPopupMenu getPopupMenu() {
    if (pinned) {
      popupMenu = new JPopupMenu();
      popupMenu.add(new CreateIndexAction(this, "CREATE INDEX "));
    }
    return popupMenu;
  }

  @Override
  public Icon getIcon() {
    return icon;
  }

  /**
   * Keys are trimmed and upper-cased, so "select a from t " and "SELECT A FROM T" count once;
   * inserting at index 0 puts the newest first and notifies the tree.
   */
  void addSqlStatement(IndexTreeModel treeModel, String sqlStatement) {
    String key = sqlStatement.trim().toUpperCase();
    if (!seenSqlStatements.containsKey(key)) {
      seenSqlStatements.put(key, key);
      treeModel.insertNodeInto(new InfoItem(sqlStatement), sqlNode, 0);
    }
  }

  /**
   * Joins are compared by their trimmed, upper-cased toString text but shown with the original
   * text.
   */
  void addJoin(IndexTreeModel treeModel, JoinInfo foreignKey) {
    String join = foreignKey.toString().trim().toUpperCase();
    if (!seenJoins.containsKey(join)) {
      seenJoins.put(join, join);
      treeModel.insertNodeInto(new InfoItem(foreignKey.toString()), joinNode, 0);
    }
  }
}
