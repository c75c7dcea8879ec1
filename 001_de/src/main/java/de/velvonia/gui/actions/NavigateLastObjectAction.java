package de.velvonia.gui.actions;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * With this action, the Server Navigator is directed to the last object
 * stored in the preferences.
 *
 */
public final class NavigateLastObjectAction extends AbstractAction
{

	/**
	 * Creates the Action and sets its properties
	 */
	public NavigateLastObjectAction()
	{ 
		putValue(Action.NAME, "Navigate to last object");
		Icon exitIcon = IconManager.getIcon("navigation.png");
		putValue(Action.SMALL_ICON,exitIcon);

		putValue(Action.SHORT_DESCRIPTION, "Navigate to last object in server navigator");


	}



	/**
	 * Failures during expansion are reported rather than thrown into the event thread.
	 */
	public void actionPerformed(ActionEvent arg0) 
	{
		try 
		{
			//Navigate to the last used object in the Server navigator 
			String lastObject = MainController.preferences.get("lastobject", "");
			// The key "lastobject" is all lower case, unlike "lastServer". When nothing is stored,
			// an empty name is passed on.
			MainController.getInstance().navigator.expandPathByName(lastObject); 
		}
		catch (Exception ex) 
		{
			ErrorReporter.report(ex);
		}	

	}


}
