/*
 * Tree node named Performance whose icon is the shared folder icon, kept in a static field.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

public final class PerformanceItem extends CacheTreeNode {
	PerformanceItem() {
		setName("Performance");
	}

	private static final Icon icon = IconManager.folderIcon;

	@Override
	public Icon getIcon() {
		return icon;
	}
}
