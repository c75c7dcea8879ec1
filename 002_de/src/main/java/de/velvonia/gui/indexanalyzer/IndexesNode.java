/*
 * Tree node labelled "Indexes" with the index icon; IndexAnalyzer uses it, and IndexNode.dropIndex
 * rebuilds its children.
 */
package de.velvonia.gui.indexanalyzer;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

public final class IndexesNode extends CacheTreeNode
{
    public IndexesNode()
    {
        this.setName("Indexes");
    }
    
    @Override
    public Icon getIcon()
    {
        return IconManager.indexIcon;
    }
}
