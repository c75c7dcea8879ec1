/*
 * File-menu action that connects a folder of DBF files or a zip archive to the navigator. It uses
 * the same CsvDriver class and jdbc.csv prefix as CreateCsvAction, but with its dbf URL forms. The
 * finished Server goes to navigator.addServerNode, and the node the navigator then reports as
 * selected is passed to selectNode.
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

public final class CreateDbfAction extends AbstractAction {
	
	public CreateDbfAction() {
		putValue(Action.NAME, "Create DBF File connection...");
		putValue(Action.SHORT_DESCRIPTION, "open a DBF file and create a connection to it in Server Navigator");
		putValue(Action.SMALL_ICON, IconManager.getIcon ("text_imports.png"));		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser();
		List<String> extensions = new ArrayList<String>();
		extensions.add("zip");
		// The filter names only the zip extension, while FILES_AND_DIRECTORIES lets a folder be
		// chosen as well.
		chooser.setFileFilter(new ExtensionFileFilter("ZIP file or folder with dbf files", extensions, true));
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		if (chooser.showDialog(MainController.getInstance ().getWindow(), "Open") == JFileChooser.APPROVE_OPTION)
		{
			File selected = chooser.getSelectedFile();
			try {
				Server server = new Server();
				server.setJDBCConnection(true);
				server.setDriverClassName("org.relique.jdbc.csv.CsvDriver");
				// A directory maps to jdbc:relique:dbf:/path; any chosen file, whatever its
				// extension, takes the zip form, e.g. /in/old.zip gives
				// jdbc:relique:dbf:zip:/in/old.zip.
				if (selected.isDirectory()) {
					server.setJdbcUrl("jdbc:relique:dbf:"+ selected.getAbsolutePath());
				} else {
					server.setJdbcUrl("jdbc:relique:dbf:zip:"+ selected.getAbsolutePath());
				}
				server.setDriverPrefix("jdbc.csv");
				// The folder or archive name becomes the logical name, e.g. old.zip.
				server.setLogicalName(selected.getName());
				server.setUser("x");
				server.setPasswd("x");
				// Set the same way as in the CSV action.
				server.getProperties().put("indexedFiles", "false");
				MainController.getInstance ().navigator.addServerNode(server, null);
				CacheTreeNode newNode = MainController.getInstance ().navigator.getSelectedNode();
				MainController.getInstance ().navigator.selectNode(newNode);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
