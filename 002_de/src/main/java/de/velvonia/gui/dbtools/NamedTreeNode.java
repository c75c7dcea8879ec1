/*
 * Tree node shown with the name passed in and always with the third table icon from IconManager.
 */
package de.velvonia.gui.dbtools;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

public final class NamedTreeNode extends CacheTreeNode {
	public NamedTreeNode(String name) {
		setName(name);
	}
	
	@Override
    public Icon getIcon() {
        return IconManager.tableIconThird;
    }
}
