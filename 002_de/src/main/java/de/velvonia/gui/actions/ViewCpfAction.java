/*
 * Fetches a server's cpf text through the service connector and opens it in a new tab as a
 * scrolling text area titled cache.cpf@ plus the server's logical name. The node is the event
 * source when a ServerNode fires the event, otherwise the selected server node.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * fetches and opens the cpf file (Cache settings) for currently selected server node
 *
 */
public final class ViewCpfAction extends AbstractAction
{
	private static final Icon icon = new ImageIcon(IconManager.class.getResource("config.png"));

	/**
	 * creates a new view cpf file action
	 */
	public ViewCpfAction()
	{
		this.putValue(NAME, "View Server cpf file ...");
		this.putValue(SHORT_DESCRIPTION, "View Server cpf file");
		this.putValue(SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		if(actionEvent.getSource() instanceof ServerNode)
		{
			showCpf(( (ServerNode)actionEvent.getSource() ));
		}
		else
		{
			// Nothing happens when no server node is selected.
			ServerNode serverNode = MainController.getInstance().treeManager.getSelectedServerNode();
			if(null != serverNode)
			{
				showCpf(serverNode);
			}
		}
	}

	private void showCpf(ServerNode serverNode)
	{
		Server server = serverNode.getServer();
		try 
		{
			// A failure fetching the text jumps to the catch before any tab is created.
			String  cpfText = MainController.getInstance().getServiceConnector().getCpfText(server);
			String title = "cache.cpf@"+server.getLogicalName();
			final JTextArea  textDisplay = new JTextArea();
			textDisplay.setText(cpfText);
			MainController.getInstance().addTab(
					title,
					icon,
					title,
					new JScrollPane(textDisplay),
					""
					);
			
			// The caret is reset on a later event-queue turn, after the tab is added. This makes
			// the view start at the top rather than where setText left the caret.
			SwingUtilities.invokeLater(new CaretResetTask(this, textDisplay));
		} catch (Exception e) {
			// Errors from fetching or adding the tab are shown through ErrorReporter and leave no
			// partial tab behind when the fetch fails.
			ErrorReporter.reportException(e);
		}
	}
}
