/*
 * Action that flips the file tree between its two view modes and reloads the root so the new
 * ordering takes effect.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

class SortAction extends AbstractAction {
	private FileTree tree;

	public SortAction(final FileTree tree) {
		this.tree = tree;
		putValue(Action.NAME, "Change ordering");
		putValue(Action.SHORT_DESCRIPTION, "Change ordering by directories or files");
		putValue(Action.SMALL_ICON, IconManager.getIcon("folder_sort.png"));
	}

	public void actionPerformed(final ActionEvent ae) {
		// STATE_IDLE becomes STATE_BUSY and any other mode becomes STATE_IDLE; FileComparator
		// lists directories first only under STATE_IDLE.
		tree.setViewMode(tree.getViewMode() == ScriptTreeController.STATE_IDLE ? ScriptTreeController.STATE_BUSY : ScriptTreeController.STATE_IDLE);
		tree.reloadRoot();
	}
}
