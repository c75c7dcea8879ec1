/*
 * Loads the cpf text of one server from the metadata cache and shows it in a new tab holding a
 * scrolled JTextArea. The server node is the event source when that is a ServerNode, else the
 * navigator's selected server node; with neither, nothing happens. Failures go to ErrorReporter.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * With this action the CPF of the selected Server
 * (no matter if is in a Server Navigator or a combobox)
 * is retrieved and opened in a tab.
 *
 */
public final class ViewServerCpfAction extends AbstractAction
{

	/**
	 * Constructor sets the Properties
	 */
	public ViewServerCpfAction()
	{

		putValue(Action.NAME, "View Server cpf file ...");
		putValue(Action.SHORT_DESCRIPTION, "View Server cpf file");
		

		Icon configIcon = IconManager.getIcon("config.png");
		putValue(Action.SMALL_ICON, configIcon);
	}




	public void actionPerformed(ActionEvent e) 
	{
		if(e.getSource() instanceof ServerNode)
		{
			viewServerCpf((ServerNode)e.getSource());
		}
		else
		{
			ServerNode node = MainController.getInstance().navigator.getSelectedServerNode();
			if(null != node) viewServerCpf(node);

		}
	}


	private void viewServerCpf(ServerNode node)
	{
		Server server = node.getServer();

		try
		{
			// The node is selected first, so the navigator matches the tab being opened, including
			// when the node came from the event source.
			MainController.getInstance().navigator.selectNode((CacheTreeNode) node);
			String cpf = MainController.getInstance().getMetadataCache().loadCpfFile(server);
			// The tab title and the tooltip are the same string, e.g. "cache.cpf@DEV".
			String viewName = "cache.cpf@"+server.getLogicalName();
			JTextArea routineSrc = new JTextArea();
			routineSrc.setText(cpf);
			MainController.getInstance().addTab(viewName, IconManager.getIcon("config.png"), viewName, new JScrollPane(routineSrc) , "");
			
            
			// Deferred with invokeLater until after the tab has been added, so the view starts at
			// the top of the text rather than where setText left the caret.
			SwingUtilities.invokeLater( () -> routineSrc.setCaretPosition(0) );
		}
		catch(Exception e)
		{
			ErrorReporter.report(e);
		}
	}

}
