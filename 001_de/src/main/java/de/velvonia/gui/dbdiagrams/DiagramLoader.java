/*
 * Background loader for one diagram. doInBackground reads the stored definition and the table
 * layout over the given connection. done then runs on the Swing event thread: it removes the
 * loading placeholder, passes both results to the view and stores them on the DbDiagramNode. The
 * constructor creates a progress monitor over the main window, and done closes it.
 */
package de.velvonia.gui.dbdiagrams;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.dbdiagrams.diagram.DbDiagramModel;
import de.velvonia.gui.dbdiagrams.diagram.TableLookup;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;

class DiagramLoader extends SwingWorker {
	
	private final ProgressMonitor progressMonitor;	
	private DbDiagramNode node    = null;
	private Connection cn;
	private TableLookup tableLayout;
	/**
	 * Default model, kept if an exception occurs before the query result is read.
	 */
	private DbDiagramModel model = new DbDiagramModel();	
	
	public DiagramLoader(DbDiagramNode node, Connection cn) {
		this.node = node;
		this.cn = cn;
		progressMonitor = new ProgressMonitor(MainController.getInstance().getWindow(), "Loading diagram data", "start", 0, 1000); //$NON-NLS-1$ //$NON-NLS-2$		
	}
	
	@Override
	protected Object doInBackground() {					
		try {
			PreparedStatement stmt = cn.prepareStatement("SELECT Definition FROM "+DbDiagramNode.tableName+" WHERE NAME=?");  //$NON-NLS-1$//$NON-NLS-2$
			stmt.setString(1, node.treeNode.toString());
			ResultSet rs = stmt.executeQuery();
			// Only the first row that matches the name is read.
			rs.next();
			String def = rs.getString(1);

			// wasNull refers to the getString just above; a NULL definition gives an empty model
			// with empty tables, relations and comments.
			if (! rs.wasNull()) {
				model = DbDiagramModel.parse(def);
			} else {
				model = new DbDiagramModel();
				model.tables = new HashMap<>();
				model.relations = new HashMap<>();
				model.comments = new ArrayList<>();
			}
						
			// Reached only if the definition step succeeded; any earlier exception skips it and
			// leaves tableLayout null.
			tableLayout = TableLookup.create(cn, node.suffix);
			
		} catch (Exception e1) {
			ErrorReporter.report(e1);
		} 
		
		return null;
	}
	
	@Override
	protected void done() {
		MainController.getInstance().getMetadataCache().setBusy(false);
		progressMonitor.close();
		// Removes the "loading..." child added in createComponent, which is expected to still be
		// at index 0.
		node.treeNode.remove(0);
		MainController.getInstance().navigator.nodeStructureChanged2((DefaultMutableTreeNode) node.treeNode);	
		node.view.load(model,tableLayout);
		node.view.setOwner(node);
		
		// Stored after the view is loaded, so save later serializes the same model the view shows.
		node.model       = model;		
		node.tableLayout = tableLayout;
	}	

}
