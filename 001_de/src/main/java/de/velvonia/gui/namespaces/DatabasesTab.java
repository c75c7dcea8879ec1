/*
 * Tree node named "Databases" whose icon is fetched from IconManager on every getIcon call, not
 * kept in a static field.
 */
package de.velvonia.gui.namespaces;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

/**
 * Implements the TreeNode for Databases 
 */
public final class DatabasesTab extends CacheTreeNode {
	
	public DatabasesTab() {
		this.setName("Databases");
	}
	
	@Override
	public Icon getIcon() {
		return IconManager.getIcon("dbfile.png");
	}
}
