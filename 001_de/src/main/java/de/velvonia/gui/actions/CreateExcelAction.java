/*
 * File-menu action that lets the user pick an MS Excel workbook and adds it to the navigator as a
 * JDBC server using the sqlsheet driver class. A file chooser limited to Excel extensions supplies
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
 * MS Excel Connect action
 *
 */
public final class CreateExcelAction extends AbstractAction {
	
	public CreateExcelAction() {
		putValue(Action.NAME, "Create MS Excel connection...");
		putValue(Action.SHORT_DESCRIPTION, "open a MS Excel file and create a connection to it in Server Navigator");
		putValue(Action.SMALL_ICON, IconManager.getIcon ("excel_imports.png"));		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser();
		List<String> extensions = new ArrayList<String>();
		extensions.add("xls");
		extensions.add("xlsx");
		extensions.add("xlsb");
		extensions.add("xlw");
		chooser.setFileFilter(new ExtensionFileFilter("MS Excel file", extensions, true));
		// Only files can be chosen, since the URL below names one workbook.
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Cancelling or closing the chooser leaves the navigator unchanged.
		if (chooser.showDialog(MainController.getInstance ().getWindow(), "Open") == JFileChooser.APPROVE_OPTION)
		{
			File selected = chooser.getSelectedFile();
			Server server = new Server();
			server.setJDBCConnection(true);
			server.setDriverClassName("com.googlecode.sqlsheet.Driver");
			// Example: /data/sales.xlsx gives jdbc:xls:file:/data/sales.xlsx.
			server.setJdbcUrl("jdbc:xls:file:"+ selected.getAbsolutePath());
			server.setDriverPrefix("jdbc.msexcel");
			// The file name with its extension, e.g. sales.xlsx, becomes the logical name.
			server.setLogicalName(selected.getName());
			server.setUser("x");
			server.setPasswd("x");
			server.setImagepath("excel_imports.png");
			// Only the navigator calls are inside the try; building the Server happens before it,
			// and a failure here is printed to standard error only.
			try {
				MainController.getInstance ().navigator.addServerNode(server, null);
				CacheTreeNode newNode = MainController.getInstance ().navigator.getSelectedNode();
				MainController.getInstance ().navigator.selectNode(newNode);
			} catch (Exception x) {
				x.printStackTrace();
			}
		}
	}
}
