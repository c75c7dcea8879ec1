/*
 * Disconnects the selected node's server through the service connector. On success it reports this
 * in the status bar, clears the text display and has the controller close the node.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.StatusDisplay;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public final class DisconnectAction extends AbstractAction
{
	private static final Icon icon = IconManager.disconnectIcon;

	public DisconnectAction()
	{
		this.putValue(Action.NAME, "Disconnect");
		this.putValue(Action.SHORT_DESCRIPTION, "Close Server connection");
		this.putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		final StatusDisplay statusDisplay = MainController.getInstance().statusDisplay;
		// The cast expects a ServerNode selection. The name is read before the try so both the
		// success and the error message can use it.
		ServerNode serverNode = (ServerNode)MainController.getInstance().treeManager.getSelectedNode();
		String name = serverNode.getLogicalName();
		try
		{
			// The status updates and closeServerNode run only if disconnect returns normally. On
			// an exception the node stays open and the error text goes to the status line.
			MainController.getInstance().getServiceConnector().disconnect( serverNode.getServer() );
			statusDisplay.setStatus("disconnected " + name);
			statusDisplay.showText("");
			MainController.getInstance().closeServerNode(serverNode);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			statusDisplay.setStatus("Error while disconnecting " + name+ " ! Error:" + ex.getMessage());
		}
	}
}
