/*
 * Connects a tree node's server through the main controller's service connector after the license
 * checks pass. It then marks the node connected, activates it and shows the server's version text.
 * The node is either the event source or the tree manager's selected server node. The source path
 * passes expand as true, so activateNode receives false.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.StatusDisplay;
import de.velvonia.gui.dbtools.LicenseManager;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public final class ConnectAction extends AbstractAction
{
	private static final Icon icon = IconManager.serverGoIcon;

	public ConnectAction()
	{
		this.putValue(Action.NAME, "Connect");
		this.putValue(Action.SHORT_DESCRIPTION, "Connect to Server");
		this.putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		// A ServerNode firing the event connects itself with expand set. A menu or toolbar event
		// falls back to the current selection and does nothing when no server node is selected.
		if(actionEvent.getSource() instanceof ServerNode)
		{
			connect(( (ServerNode)actionEvent.getSource() ),true);
		}
		else
		{
			ServerNode serverNode = MainController.getInstance().treeManager.getSelectedServerNode();
			if(null != serverNode)
			{
				connect(serverNode,false);
			}
		}
	}

	private void connect(ServerNode serverNode, boolean expand)
	{
		final StatusDisplay statusDisplay = MainController.getInstance().statusDisplay;
		final Server server = serverNode.getServer();
		
		LicenseManager lm = MainController.getInstance().sessionChecker;
		// License gate: a free license allows only some servers, and a standard license is bounded
		// by a seat limit. Either refusal shows its dialog and returns before any connection
		// attempt.
		if (lm.isFree() && !lm.isServerAllowed(server))
		{
			//display license dialog
			lm.showLicenseDialog();
			return;
		}
		else if (lm.isStandard() && !lm.isWithinSeatLimit(server))
		{
			//display allowed servers
			lm.showSeatInfo();
			return;
		}
		
		try
		{
			MainController.getInstance().getServiceConnector().connect(server);
			statusDisplay.setStatus("connected to " + server.getLogicalName());
			
			// Node state changes only after connect returns without throwing, so a failed attempt
			// leaves the node unconnected.
			serverNode.setConnected(true);
			MainController.getInstance().activateNode(serverNode, !expand);
		}
		catch (InterruptedException e){
			MainController.getInstance().getServiceConnector().setConnecting(false);
			statusDisplay.setStatus("canceled");
			return;
		}
		catch(Exception e)
		{
			// Any other failure marks the node busy and passes the exception to ErrorReporter, and
			// the version lookup below is skipped.
			serverNode.markBusy();
			ErrorReporter.reportServerException(server, e);
			return;
		}
		
		// The version lookup has its own try, so a failure here only writes a status message and
		// leaves the new connection in place.
		try{
			String messageText = MainController.getInstance().getServiceConnector().getServerVersion(server);
			
			serverNode.setVersionInfo(messageText);
			statusDisplay.showText(messageText);
		}
		catch(Exception e)
		{
			statusDisplay.setStatus("Can't display server version info " + server + "! Message:" + e.getMessage());
		}
	}
}
