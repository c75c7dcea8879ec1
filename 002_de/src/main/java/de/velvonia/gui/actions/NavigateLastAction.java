/*
 * Reads the object path saved under the preference key lastobject and asks the tree manager to
 * navigate to it. When no path is saved, an empty string is passed. Any exception from the lookup
 * or the navigation goes to ErrorReporter.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * navigates to the last object path stored in the preferences
 * 
 *
 */
public final class NavigateLastAction extends AbstractAction
{
	private static final Icon icon = IconManager.navigationIcon;

	/**
	 * constructor
	 */
	public NavigateLastAction()
	{
		this.putValue(NAME, "Navigate to last object");
		this.putValue(SMALL_ICON, icon);
		this.putValue(SHORT_DESCRIPTION, "Navigate to last object in server navigator");
	}

	public void actionPerformed(ActionEvent event)
	{
		try
		{
			String navpath = MainController.getInstance().prefs.get("lastobject","");
			MainController.getInstance().treeManager.navigateTo(navpath);
			
		} catch (Exception e) {
			ErrorReporter.reportException(e);
		}
	}
}
