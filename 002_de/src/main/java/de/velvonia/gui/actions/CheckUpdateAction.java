/*
 * Help-menu action that runs UpdateChecker.checkForUpdates on the calling thread. Any exception it
 * throws is printed to standard error instead of reaching the Swing event dispatcher.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.UpdateChecker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * check if new Caché Monitor version is available
 *
 */
public final  class CheckUpdateAction extends AbstractAction
{
	/**
	 * constructor
	 */
	public CheckUpdateAction()
	{
		putValue(NAME, "Check for Update...");
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		try
		{
			UpdateChecker.checkForUpdates();        
			
		}
		catch(Exception ex){ex.printStackTrace();}
	}
}
