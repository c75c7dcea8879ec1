package de.velvonia.gui.actions;

import de.velvonia.gui.ErrorReporter;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.AbstractAction;

/**
 * Action to open a URL. The value of the Action-property ShortDescription is used as the URL.
 *
 */
public final class OpenUrlAction extends AbstractAction
{
	/**
	 * constructor
	 * 
	 * @param title the menuitem title
	 * @param url   the target url
	 */
	public OpenUrlAction(String title, String url)
	{
		this.putValue(NAME, title);
		// The URL doubles as the tooltip text, and changing SHORT_DESCRIPTION changes the target.
		this.putValue(SHORT_DESCRIPTION, url);
	}

	public void actionPerformed(ActionEvent event)
	{
		String url = (String)this.getValue(SHORT_DESCRIPTION);
		final Desktop desktop = Desktop.getDesktop();
		try {
			// A malformed URL or a failed browser launch is reported through ErrorReporter.
			desktop.browse(new URI(url));
		} catch (Exception ex){
			ErrorReporter.reportException(ex);
		}
	}
}
