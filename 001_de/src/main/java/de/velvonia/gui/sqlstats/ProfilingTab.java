/*
 * A tree node named Profiling. Its icon is loaded once through IconManager's cache when the class
 * initializes and is shared by every instance.
 */
package de.velvonia.gui.sqlstats;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

final class ProfilingTab extends CacheTreeNode {
	private static final Icon profileIcon = IconManager.getIcon("profiles.png");

	ProfilingTab() {
		setName("Profiling");
	}

	@Override
	public Icon getIcon() {
		return profileIcon;
	}
}
