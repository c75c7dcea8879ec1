/*
 * Popup-menu action labelled Close, with a tab icon, that asks the main navigator to collapse the
 * group node it was built for; that node stays fixed for the action's lifetime.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

class CloseTabAction2 extends AbstractAction
{
	final GroupNode node;

	public CloseTabAction2(GroupNode node)
	{
		super ( );
		this.node = node;
		putValue(Action.NAME, "Close");
		putValue(Action.SMALL_ICON, IconManager.getIcon("tab_close.png"));

	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		MainController.getInstance().navigator.collapseNode((CacheTreeNode) node);
	}
}
