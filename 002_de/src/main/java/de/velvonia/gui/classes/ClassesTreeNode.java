/*
 * Tree node labelled "Classes" with the class icon; its context menu is the owning ClassesView's
 * popupMenu2, which stays empty until openPanel fills it.
 */
package de.velvonia.gui.classes;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

final class ClassesTreeNode extends CacheTreeNode {

	private static final Icon icon = IconManager.classIcon;

	private ClassesView owner = null;

	public ClassesTreeNode(ClassesView owner) {
		super();
		setName("Classes");
		this.owner = owner;
	}

	@Override
	public Icon getIcon() {
		return icon;
	}

	@Override
	public JPopupMenu getPopupMenu() {
		return owner.popupMenu2;
	}
}
