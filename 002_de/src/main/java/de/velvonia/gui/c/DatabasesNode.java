/*
 * Tree node labelled "Databases" with the database-file icon. ServerOverviewNode uses it as its
 * tree node.
 */
package de.velvonia.gui.c;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

public final class DatabasesNode extends CacheTreeNode  {
    
    public DatabasesNode()
    {
        super();
        setName("Databases");
    }

    @Override
    public Icon getIcon() {
        return IconManager.dbFileIcon;
    }
}
