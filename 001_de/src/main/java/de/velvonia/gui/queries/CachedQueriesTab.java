/*
 * Tree node for the cached-queries view, named Cached Queries and drawn with the query_wizard.png
 * icon; CachedQueriesController keeps one as its treeNode and sets its count after each load.
 */
package de.velvonia.gui.queries;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

final class CachedQueriesTab extends CacheTreeNode {

    CachedQueriesTab() {
        super();
        
        setName("Cached Queries");
    }

    
    //---------------------------------------------------------------------------------------------------------------
    //  Concrete Methods
    //---------------------------------------------------------------------------------------------------------------
    
    
    @Override
	public Icon getIcon() {
        return IconManager.getIcon("query_wizard.png");
	}// getIcon()

}
