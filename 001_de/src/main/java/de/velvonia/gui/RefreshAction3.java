/*
 * Menu action that, after a yes/no confirmation, clears the namespace part of the main
 * controller's metadata cache.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

class RefreshAction3 extends AbstractAction
{
	public RefreshAction3()
	{
		super ( );
		putValue(Action.NAME, "Refresh");
		putValue(Action.SHORT_DESCRIPTION, "Reload metadata and clear cached metadata e.g. Namespaces and schemas");
		putValue(Action.SMALL_ICON, IconManager.getIcon("refresh.png"));
	}


	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		int doit = JOptionPane.showConfirmDialog(MainController.getInstance().getWindow(),"Do you really want to clear all local saved meta?", "delete all cached meta data?", JOptionPane.YES_NO_OPTION);
		// Choosing No, or closing the dialog, gives a value other than YES_OPTION and leaves the
		// cache untouched.
		if (doit != JOptionPane.YES_OPTION)
		{
			return;
		}
		MainController.getInstance().getMetadataCache().clearNamespaceCache();
	}
}
