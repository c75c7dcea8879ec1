/*
 * A tree node for one database index, carrying a DBIndex as its user object. Its popup menu offers
 * DROP INDEX. dropIndex asks for confirmation and runs the statement on the Connection held as the
 * tree root's user object. It then rebuilds all children of the parent IndexesTab from a fresh
 * read of the table's indexes.
 */
package de.velvonia.gui.access;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBIndex;
import de.velvonia.metaengine.schema.DBTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public final class IndexTreeNode extends CacheTreeNode {

  /** Whether this node's own menu items were added (the common ones are the superclass's). */
  private boolean menuBuilt = false;

  public IndexTreeNode(String name) {
    this.setName(name);
  }

  @Override
  public Icon getIcon() {
    return IconManager.getIcon("index.png");
  }

  @Override
  public JPopupMenu getPopupMenu() {
    // The node's own menu is created on the first call only, before the superclass returns
    // popupMenu.
    if (! this.menuBuilt) {
      this.popupMenu = new JPopupMenu();
      this.popupMenu.add(new DelegatingAction(this, "DROP INDEX"));
      this.menuBuilt = true;
    }
    return super.getPopupMenu();
  }

  final void dropIndex() {
    try {
      DBIndex dbi = (DBIndex)this.getUserObject();
      String sql = "DROP INDEX " + dbi._indexName;
      int i = JOptionPane.showConfirmDialog(
          MainController.getInstance().getWindow(),
          sql, "drop index?",
          JOptionPane.YES_NO_OPTION
      );
      // Anything but Yes, including closing the dialog, returns without touching the database.
      if (i != JOptionPane.YES_OPTION) return;
      DefaultMutableTreeNode root =
        (DefaultMutableTreeNode)this.getRoot();
      Connection conn =
        (Connection)root.getUserObject();
      conn.createStatement().executeUpdate(sql);
      // Reloads the table by name with null catalog and schema. The parent's children, this node
      // included, are replaced by one new node per remaining index.
      List l = DBTable.getDBTable(
          conn.getMetaData(), null, null, dbi._tblname, true)
        .getIndexes();
      IndexesTab it = (IndexesTab)this.getParent();
      it.removeAllChildren();
      for (Iterator it2 = l.iterator(); it2.hasNext(); ) {
        DBIndex ix = (DBIndex)it2.next();
        IndexTreeNode itn = new IndexTreeNode(ix.toString());
        itn.setUserObject(ix);
        it.add(itn);
      }
    } catch (SQLException sqe) {
      // Only SQLException is caught and reported; any other exception leaves the method.
      ErrorReporter.report(sqe);
    }
  }

}

// EOF
