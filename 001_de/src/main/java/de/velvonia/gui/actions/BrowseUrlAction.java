package de.velvonia.gui.actions;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.AbstractAction;
import javax.swing.Action;

import de.velvonia.gui.ErrorReporter;

/**
 * This Action passes the ShortDescription Property as URL to the Desktop Browser.
 *
 */
public final class BrowseUrlAction extends AbstractAction
{


	/**
	 * Creates the Action and sets the According Properties
	 * 
	 * @param	name The Name of the Action
	 * @param	shortDesc The URL as short description 
	 */
	public BrowseUrlAction(String name, String shortDesc)
	{ 
		putValue(Action.NAME, name);
		putValue(Action.SHORT_DESCRIPTION, shortDesc);

	}


    

	/**
	 * The URL is read from SHORT_DESCRIPTION each time the action fires, so changing that property
	 * later changes the page that is opened.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		String url = (String) getValue(Action.SHORT_DESCRIPTION);
		Desktop desktop = Desktop.getDesktop();
		try 
		{
			desktop.browse(new URI(url));
		} catch (Exception ex) 
		{
			// A malformed URL or a failed browse call is reported here instead of reaching the
			// Swing event thread.
			ErrorReporter.report(ex);
		}	

	}
}
