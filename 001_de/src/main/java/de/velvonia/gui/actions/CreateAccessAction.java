/*
 * File-menu action that lets the user pick an MS Access file and adds it to the navigator as a
 * JDBC server using the UCanAccess driver. A file chooser limited to Access extensions supplies
 * the path. A new Server is filled with driver class, URL, driver prefix, display name and icon
 * and handed to navigator.addServerNode. The node the navigator then reports as selected is passed
 * to selectNode.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;

import workbench.gui.components.ExtensionFileFilter;

/**
 * Adds a connection to an MS Access database file to the Navigator.
 */
public final class CreateAccessAction extends AbstractAction {
	
	public CreateAccessAction() {
		putValue(Action.NAME, "Create MS Access connection...");
		putValue(Action.SHORT_DESCRIPTION, "open a MS Access database file and create a connection to it in Server Navigator");
		putValue(Action.SMALL_ICON, IconManager.getIcon ("access_imports.png"));		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser();
		List<String> extensions = new ArrayList<String>();
		extensions.add("accdb");
		extensions.add("mdb");
		extensions.add("accdt");
		chooser.setFileFilter(new ExtensionFileFilter("MS Access database file", extensions, true));
		// Only files can be chosen, since the URL below names a single database file.
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Cancelling or closing the chooser leaves the navigator unchanged.
		if (chooser.showDialog(MainController.getInstance ().getWindow(), "Open") == JFileChooser.APPROVE_OPTION)
		{
			File selected = chooser.getSelectedFile();
			Server server = new Server();
			server.setJDBCConnection(true);
			server.setDriverClassName("net.ucanaccess.jdbc.UcanaccessDriver");
			server.setJdbcUrl("jdbc:ucanaccess://"+ selected.getAbsolutePath() + ";showschema=true");
			server.setDriverPrefix("jdbc.msaccess");
			// The file name with its extension becomes the logical name, e.g. shop.accdb, which
			// the connect worker shows in its status text.
			server.setLogicalName(selected.getName());
			server.setUser("x");
			server.setPasswd("x");
			server.setImagepath("access_imports.png");
			try {
				// Only the navigator calls are inside the try; any failure there is printed to
				// standard error and not shown to the user.
				MainController.getInstance ().navigator.addServerNode(server, null);
				CacheTreeNode newNode = MainController.getInstance ().navigator.getSelectedNode();
				MainController.getInstance ().navigator.selectNode(newNode);
			} catch (Exception x) {
				x.printStackTrace();
			}
		}
	}
}
