/*
 * Reopens a SQL editor tab on the server and namespace last recorded in
 * MainController.preferences, and keeps its own menu label in step with those records.
 * actionPerformed reads the "lastServer" key, then the per-server "<logicalName>/lastNamespace"
 * key, and returns without any message when either is empty or the server is unknown. updateName
 * reads the same two keys to rebuild the NAME property. NewQueryAction and
 * NewQueryOnSelectionAction call updateName through the menu builder after they write those keys.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.editor.SqlEditorTab;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Namespace;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;
import java.sql.Connection;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * This Action opens a new query on the last used server and namespace.
 */
public final class LastQueryAction extends AbstractAction
{
	
	/**
	 * Static, so the label is shared by all instances; it holds whatever updateName computed last.
	 */
	private static String lastQueryLabel = "";
	
	/**
	 * The NAME set here stays in place until updateName first runs.
	 */
	LastQueryAction()
	{
		
		
		putValue(Action.SMALL_ICON, IconManager.getIcon("sqlplain.png"));
		putValue(Action.NAME,"New Query on  Server\\Namespace");
		
		putValue(Action.SHORT_DESCRIPTION, "New Query on  last used object "+
				"(Server, Namespace, generic connection)");
	}


	public void actionPerformed(ActionEvent e)
	{
		try 
		{
			
			String lastServer = MainController.preferences.get("lastServer", "");
			
			// We don't even have server to connect to
			if("".equals(lastServer)) 
			{
				return;
			}

			Server selectedServerObject = MainController.getInstance().getServer(lastServer);
			if(selectedServerObject == null)
			{
				return;			
			}
			
			// Setup prompts take precedence: if the resource loader reports the server or
			// namespace as required but not ready, the tab is not opened.
			if( 
					MainController.getInstance().resourceLoader.isServerRequired() && 
					!MainController.getInstance().resourceLoader.isServerReady( selectedServerObject) 
			){
				MainController.getInstance().resourceLoader.promptServerSetup();
				return;
			}
			
			if(
					MainController.getInstance().resourceLoader.isNamespaceRequired() && 
					! MainController.getInstance().resourceLoader.isNamespaceReady(selectedServerObject)
			){
				MainController.getInstance().resourceLoader.promptNamespaceSetup();
				return;
			}
			
			// Get namespace explicitly set if it is.
			String lastNamespace = MainController.preferences.get(selectedServerObject.getLogicalName()+"/lastNamespace", "");
			
			// no namespace used yet on this server
			if("".equals(lastNamespace)) 
			{
				return;
			}
		
			// Connection and Namespace both come from the metadata cache for the same server and
			// namespace pair and are handed to the new tab together.
			Connection connection = MainController.getInstance().getMetadataCache().getConnection(selectedServerObject, lastNamespace);
			Namespace proxy = MainController.getInstance().getMetadataCache().getNamespace(selectedServerObject, lastNamespace);
			SqlEditorTab sqlTab = new  SqlEditorTab(
					connection, selectedServerObject, proxy
			); 
			// No navigator node is passed with the tab.
			MainController.getInstance().openTab(sqlTab, null);
	
		}catch(Exception ex) { 
			ErrorReporter.report(ex);
		}
	}

	/**
	 * Label rules: no stored namespace gives the server name alone, e.g. "New Query on DEV";
	 * otherwise namespace@server, e.g. "New Query on USER@DEV". If the stored server is unknown,
	 * the current NAME is left as it is.
	 */
	public void updateName() 
	{
		
		String lastServer = MainController.preferences.get("lastServer", "");
		Server selectedServerObject = MainController.getInstance().getServer(lastServer);
		if(selectedServerObject == null)
		{
			return;			
		}
		
		
		String lastNamespace = MainController.preferences.get(selectedServerObject.getLogicalName()+"/lastNamespace", "");
		if("".equals(lastNamespace)) 
		{
			lastQueryLabel = lastServer;
		}else{
			lastQueryLabel= lastNamespace+"@"+lastServer;
		}

		
		putValue(Action.NAME,"New Query on "+lastQueryLabel);
	
		
	}
}
