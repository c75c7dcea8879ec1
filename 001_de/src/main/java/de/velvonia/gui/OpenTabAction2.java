/*
 * Popup-menu action labelled Open that asks the main navigator to expand the group node given at
 * construction; it is the counterpart of CloseTabAction2.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

class OpenTabAction2 extends AbstractAction
{
	final GroupNode node;

	public OpenTabAction2(GroupNode node)
	{
		super ( );
		this.node = node;
		putValue(Action.NAME, "Open");
		putValue(Action.SMALL_ICON, IconManager.getIcon("tab_open.png"));

	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		MainController.getInstance().navigator.expandNode((CacheTreeNode) node);
	}
}
