/*
 * Tree node named "Indexes" whose icon is fetched from IconManager on each getIcon call rather
 * than cached in a field, as sibling nodes do.
 */
package de.velvonia.gui.access;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

/**
 * Implements the TreeNode for Indexes 
 */
public final class IndexesTab extends CacheTreeNode {
	
	public IndexesTab() {
		this.setName("Indexes");
	}
	
	@Override
	public Icon getIcon() {
		return IconManager.getIcon("index.png");
	}
}
