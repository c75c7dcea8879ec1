/*
 * Background task that loads one saved diagram and the table metadata of its namespace.
 * doInBackground reads the diagram's Definition from CMSYSDIAGRAMS by the owner's tree-node name
 * and parses it into a DbDiagramModel, or builds an empty model when the column is null, then
 * creates a TableLoader for the namespace. done, which SwingWorker runs on the event thread,
 * clears the busy flag, closes the progress monitor, removes the loading placeholder from the
 * tree, shows the result in the owner's DiagramView and stores model and tables on the owner.
 */
package de.velvonia.gui.dbdiagrams;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.dbdiagrams.diagram.DbDiagramModel;
import de.velvonia.gui.dbdiagrams.diagram.TableLoader;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;

import workbench.util.aa;

class DiagramLoadWorker extends SwingWorker
{
    private final ProgressMonitor progress;
    private DiagramNode owner = null;
    private Connection connection;
    private TableLoader tables;
    /**
     * Starts non-null, so done still has a model to show if loading fails before one is assigned.
     */
    private DbDiagramModel model = new DbDiagramModel();

    public DiagramLoadWorker(DiagramNode owner, Connection c)
    {
        this.owner = owner;

        this.connection = c;

        progress = new ProgressMonitor(MainController.getInstance().getFrame(), "Loading diagram data", "start", 0, 1000);
    }

    @Override
    protected Object doInBackground()
    {
        try
        {
        	PreparedStatement ps = connection.prepareStatement("SELECT Definition FROM CMSYSDIAGRAMS WHERE NAME=?");
        	ps.setString(1, owner.treeNode.toString());
        	ResultSet rs = ps.executeQuery();
        	
        	int cnt = 0;
        	
			rs.next();
        	
            InputStream is = rs.getBinaryStream(1);
            
            if ((is == null) || rs.wasNull())
            {
            	// A null definition, as for a diagram just inserted with only its name, gives an
            	// empty model with fresh table, relation and comment collections.
            	model = new DbDiagramModel();
            	model.tables = new HashMap<>(); 
            	model.relations = new HashMap<>(); 
            	model.comments = new ArrayList<>(); 
            }
            else
            {
			
                // read the binary data
				byte[] b = aa.a(is);

				// The bytes are decoded with the platform default charset before parsing.
				model = DbDiagramModel.parse(new String(b));
            	
            }
            
            
            // read table meta data
            tables = TableLoader.create(connection, owner.namespace);
        }
        catch(Exception ex)
        {
            ErrorReporter.reportException(ex);
        }

        return null;
    }

    @Override
    protected void done()
    {
        MainController.getInstance().getServiceConnector().setBusy(false);

        progress.close();

        // Index 0 is the loading placeholder that DiagramNode.createView added before submitting
        // this worker.
        owner.treeNode.remove(0);
        MainController.getInstance().treeManager.reloadNode((DefaultMutableTreeNode) owner.treeNode);

        // tables is still null here if the metadata step threw.
        owner.diagramView.showDiagram(model,tables);
        owner.diagramView.setFilter(owner);
        
        owner.model = model;
        owner.tables = tables;
    }
}
