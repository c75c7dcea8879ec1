/*
 * Tree node for one index, holding its IndexDef as user object. Its popup menu is built on the
 * first request, then reused, and offers DROP INDEX. dropIndex confirms with the user and runs the
 * statement on the Connection stored in the tree root. It then reloads that table's indexes and
 * rebuilds the sibling nodes under the parent IndexesNode.
 */
package de.velvonia.gui.indexanalyzer;

import de.velvonia.db.meta.DbTable;
import de.velvonia.db.meta.IndexDef;
import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public final class IndexNode extends CacheTreeNode
{
    public IndexNode(String name)
    {
        this.setName(name);
    }
    
    @Override
    public Icon getIcon()
    {
        return IconManager.indexIcon;
    }
    
    @Override
    public JPopupMenu getPopupMenu()
    {
        // pinned marks the menu as built, so later calls return the same popup.
        if (!pinned)
        {
            popupMenu = new JPopupMenu();
            Action                  action = new DropIndexMenuAction(this,"DROP INDEX");
            popupMenu.add(action);
            pinned = true;
        }
        
        return popupMenu;
    }
    
    final void dropIndex()
    {
        try
        {
            IndexDef        indexDef = (IndexDef) this.getUserObject();
            String          sql = "DROP INDEX " + indexDef.name;
            int             response = JOptionPane.showConfirmDialog(MainController.getInstance().getFrame(),sql,"drop index?",JOptionPane.YES_NO_OPTION);
            
            // Any answer but Yes, including closing the dialog, cancels without touching the
            // database.
            if (response != JOptionPane.YES_OPTION) return;
            
            // The root's user object must be the Connection; this node and its siblings share it.
            DefaultMutableTreeNode  parentNode = (DefaultMutableTreeNode) this.getRoot();
            Connection              con = (Connection) parentNode.getUserObject();
            Statement               stat = con.createStatement();
            
            stat.executeUpdate(sql);
            
            DbTable     table = DbTable.load(con,null,null,indexDef.tableName,true);
            DbTable.loadIndexes(con,table);

            List                    indexes = table.getIndexes();
            IndexesNode             node = (IndexesNode) this.getParent();
            // Children, this node included, are cleared and recreated from the fresh index list,
            // so the dropped index disappears.
            node.removeAllChildren();
            
            for (int i=0;i<indexes.size();i++)
            {
                indexDef = (IndexDef) indexes.get(i);
                IndexNode    indexNode = new IndexNode(indexDef.toString());
                indexNode.setUserObject(indexDef);
                node.add(indexNode);
            }
        }
        catch (SQLException e)
        {
            // Only SQLException is caught; a wrong user object type still throws out.
            ErrorReporter.reportException(e);
        }
    }
}
