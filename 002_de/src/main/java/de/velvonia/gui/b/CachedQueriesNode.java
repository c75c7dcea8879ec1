/*
 * Tree node labelled "Cached Queries" whose icon is the cached-queries icon from IconManager, read
 * once into a static field.
 */
package de.velvonia.gui.b;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

final class CachedQueriesNode extends CacheTreeNode {
    
    private static final Icon icon = IconManager.cachedQueriesIcon;

    CachedQueriesNode()
    {
        super();
        setName("Cached Queries");
    }

    @Override
    public Icon getIcon()
    {
        return icon;
    }
}
