/*
 * File-menu action that lets the user pick a CSV text file, a folder or a zip archive and adds it
 * to the navigator as a JDBC server using the relique CsvDriver. The chosen path decides one of
 * three URL forms, and for a single file the file's extension is stored so the driver reads
 * matching files in that folder. The finished Server goes to navigator.addServerNode, and the node
 * the navigator then reports as selected is passed to selectNode.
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
 * CSV File Connect action
 *
 */
public final class CreateCsvAction extends AbstractAction {
	
	public CreateCsvAction() {
		putValue(Action.NAME, "Create CSV Text connection...");
		putValue(Action.SHORT_DESCRIPTION, "open a text file (CSV) and create a connection to it in Server Navigator");
		putValue(Action.SMALL_ICON, IconManager.getIcon ("text_imports.png"));		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser();
		List<String> extensions = new ArrayList<String>();
		extensions.add("csv");
		extensions.add("text");
		extensions.add("txt");
		extensions.add("zip");
		chooser.setFileFilter(new ExtensionFileFilter("csv files", extensions, true));
		// Both files and directories can be chosen; the branches below build a different URL for
		// each.
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		if (chooser.showDialog(MainController.getInstance ().getWindow(), "Open") == JFileChooser.APPROVE_OPTION)
		{
			File selected = chooser.getSelectedFile();
			try {
				Server server = new Server();
				server.setJDBCConnection(true);
				server.setDriverClassName( "org.relique.jdbc.csv.CsvDriver" );
				// A directory becomes the database as it is.
				if (selected.isDirectory()) {
					server.setJdbcUrl( "jdbc:relique:csv:"+ selected.getAbsolutePath());
				} else if (!selected.getName().toLowerCase().endsWith(".zip")) {
					server.setJdbcUrl( "jdbc:relique:csv:"+ selected.getAbsoluteFile().getParent());
					// Example: orders.csv gives dot 6 and fileExtension .csv; a name such as
					// .hidden gives dot 0 and a name without a dot gives -1, and neither sets
					// fileExtension.
					int dot = selected.getName().lastIndexOf('.');
					if (dot > 0) {
						server.getProperties().put("fileExtension", selected.getName().substring(dot));
					}
				} else {
					// Example: /in/data.zip gives jdbc:relique:csv:zip:/in/data.zip.
					server.setJdbcUrl( "jdbc:relique:csv:zip:"+ selected.getAbsolutePath());
				}
				server.setDriverPrefix("jdbc.csv");
				server.setLogicalName(selected.getName());
				server.setUser("x");
				server.setPasswd("x");
				// Stored in the server's properties next to fileExtension, for every input type.
				server.getProperties().put("indexedFiles", "false");
				server.setImagepath("text_imports.png");
				MainController.getInstance ().navigator.addServerNode(server, null);
				CacheTreeNode newNode = MainController.getInstance ().navigator.getSelectedNode();
				MainController.getInstance ().navigator.selectNode(newNode);
			} catch (Exception x) {
				x.printStackTrace();
			}
		}
	}
}
