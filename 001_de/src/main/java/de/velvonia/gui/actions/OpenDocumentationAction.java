package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.StatusDisplay;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * This action opens the system default webbrowser and sends it 
 * to a webpage with Caché Documentation
 *
 */
public final class OpenDocumentationAction extends AbstractAction
{

	private final static Icon helpIcon = IconManager.getIcon("help.png");
	
	/**
	 * Constructor to OpenDocumentationAction.
	 * If is registered for a Server Navigator Treenode and needs a Cache Webserver on that node.
	 */
	public OpenDocumentationAction()
	{
		super();
		putValue(Action.NAME,"Open Caché Documentation...");
		putValue(Action.SMALL_ICON,helpIcon);
	}




	/**
	 * Acts only on a selected ServerNode. Any other selection, or a server without a webserver, is
	 * ignored silently.
	 */
	public void actionPerformed(ActionEvent arg0) 
	{
		
		StatusDisplay statusLabel = MainController.getInstance().statusBar;
		// Currently it works just for server
		if(!(MainController.getInstance().navigator.getSelectedNode() instanceof ServerNode)) return;
		ServerNode node = (ServerNode) MainController.getInstance().navigator.getSelectedNode();
		
		try
		{
			Server server = node.getServer();
			if(server.hasWebserver())
			{

				StringBuilder urlString = new StringBuilder();
				urlString.append(server.getWebserverUrl()).append("/csp/docbook/DocBook.UI.HomePageZen.cls");
            
				Desktop.getDesktop().browse(new URI(urlString.toString()));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// The error appears in the status bar instead of a dialog.
			statusLabel.setLabelText("Error while opening Caché Documentation on "+node.getServer().getLogicalName()+" ! Error:"+ e.getMessage());
		}
	}

}
