/*
 * Tree node with the fixed label Views, shown with the IconManager icon for other tables.
 */
package de.velvonia.gui.dbtools;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

public final class ViewsNode extends CacheTreeNode {
	public ViewsNode() {
		setName("Views");
	}
	
	@Override
    public Icon getIcon() {
        return IconManager.tableIconOther;
    }
	
}
