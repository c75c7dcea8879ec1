/*
 * Fixed tree node labelled Tables with the table.png icon, grouping a namespace's tables.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

/**
 * Treenode for all tables in a "namespace".
 */
public final class TablesNode extends CacheTreeNode
{
    public TablesNode() {
		super();
		this.setName("Tables");
	}

    
	@Override
	public Icon getIcon()
	{
		return IconManager.loadIcon("table.png");
	}
}
