/*
 * Menu action whose only work is a call to WindowsArchitecture.openCacheStudio(); the constructor
 * sets its name, icon and tooltip once.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import com.client.desktop.support.platform.integration.WindowsArchitecture;

/**
 * Opening Caché Studio
 *
 */
final class OpenCacheStudioAction extends AbstractAction
{
	/**
	 * Constructor for the Action to open Caché Studio
	 */
	OpenCacheStudioAction() 
	{
		super();
		putValue(Action.NAME, "Open Caché Studio...");
		putValue(Action.SMALL_ICON, IconManager.getIcon("cstudio.png"));
		putValue(Action.SHORT_DESCRIPTION, "Open Caché Studio");
	}



	public void actionPerformed(ActionEvent e) 
	{
		WindowsArchitecture.openCacheStudio();
	}

}
