/*
 * Menu action whose only work is a call to WindowsArchitecture.openCacheTerminal(); the
 * constructor sets its name, icon and tooltip once.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import com.client.desktop.support.platform.integration.WindowsArchitecture;

/**
 * Opening Caché Teminal
 *
 */
final class OpenCacheTerminalAction extends AbstractAction
{
	/**
	 * Constructor for the Action to Open Caché Terminal 
	 */
	OpenCacheTerminalAction() 
	{
		super();
		putValue(Action.NAME, "Open Caché Terminal...");
		putValue(Action.SMALL_ICON, IconManager.getIcon("cterm.png"));
		putValue(Action.SHORT_DESCRIPTION, "Open Caché Terminal");
	}



	public void actionPerformed(ActionEvent e) 
	{
		WindowsArchitecture.openCacheTerminal();
	}

}
