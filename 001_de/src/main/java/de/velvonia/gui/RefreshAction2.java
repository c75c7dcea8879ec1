/*
 * Swing action labelled Refresh; its only work is calling refreshSelection on the file tree given
 * at construction.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

class RefreshAction2 extends AbstractAction {
	/**
	 * The icon is looked up once for each action instance, when the instance is created.
	 */
	private final Icon icon = IconManager.getIcon("refresh.png"); //$NON-NLS-1$

	private FileTree tree;

	public RefreshAction2(final FileTree tree) {
		this.tree = tree;
		putValue(Action.NAME, "Refresh");
		putValue(Action.SHORT_DESCRIPTION, "Refresh the tree");
		putValue(Action.SMALL_ICON, icon);
	}
	
	public void actionPerformed(final ActionEvent ae) {
		tree.refreshSelection();
	}
}
