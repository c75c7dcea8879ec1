/*
 * Tree node for the lock table that builds its popup menu lazily, holding one refresh action that
 * reloads the owning LocktableTab.
 */
package de.velvonia.gui.locks;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

/**
 * Implements the TreeNode
 */
final class LocktableItem extends CacheTreeNode {
	
	private static final Icon icon = IconManager.getIcon("lock.png");
	
	private LocktableTab owner;
	
	LocktableItem(LocktableTab owner) {
		setName("Locktable");
		this.owner = owner;
	}
	
	public Icon getIcon() {
		return icon;
	}
	
	@Override
	public JPopupMenu getPopupMenu() {
		
		// The inherited expandable flag marks the menu as built, so it is created on the first
		// call and reused afterwards.
		if (!expandable) {
			popupMenu = new JPopupMenu();
			popupMenu.add(new RefreshAction(owner));
			expandable = true;
		}
		return super.getPopupMenu();
	}
	
}
