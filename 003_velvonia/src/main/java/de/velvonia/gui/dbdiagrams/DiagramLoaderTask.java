/*
 * Background worker that loads one diagram's Definition by the node's name and parses it into a
 * DbDiagramModel. When the column is null it builds an empty model with fresh collections instead,
 * and it also creates a DiagramDBManager for the connection and namespace. done() removes the
 * placeholder, loads model and manager into the panel and keeps both on the controller for later
 * saves.
 */
package de.velvonia.gui.dbdiagrams;

import de.velvonia.core.IConnectionDetail;
import de.velvonia.gui.K;
import de.velvonia.gui.MainController;
import de.velvonia.gui.dbdiagrams.diagram.DbDiagramModel;
import de.velvonia.gui.dbdiagrams.diagram.DiagramDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;

class DiagramLoaderTask extends SwingWorker<Object, Object>
{
	private final ProgressMonitor	progressMonitor;

	private DbDiagramController		_ctrl					= null;

	private IConnectionDetail		_con;

	private DiagramDBManager		_DBManager;

	/**
	 * Pre-set so that done() has a model even if doInBackground fails before assigning one.
	 */
	private DbDiagramModel			_diagramModel	= new DbDiagramModel();

	public DiagramLoaderTask(DbDiagramController ctl, IConnectionDetail con)
	{

		_ctrl = ctl;
		_con = con;

		progressMonitor = new ProgressMonitor(MainController.b().k(), "Loading diagram data", "start", 0, 1000);
	}

	@Override
	protected Object doInBackground()
	{

		try
		{
			// loads the stored definition of the diagram

			PreparedStatement s = _con.getConnection().prepareStatement("SELECT Definition FROM " + DbDiagramController._diagramTableName + " WHERE NAME=?");
			s.setString(1, _ctrl._node.toString());
			ResultSet diag = s.executeQuery();
			diag.next();
			String definition = diag.getString(1);

			// wasNull refers to the column just read. A NULL Definition, as left by newDiagram's
			// insert of Name only, gives an empty model.
			if (!diag.wasNull())
			{
				_diagramModel = DbDiagramModel.toModel(definition);
			}
			else
			{
				_diagramModel = new DbDiagramModel();
				_diagramModel.tables = new HashMap<>();
				_diagramModel.relations = new HashMap<>();
				_diagramModel.comments = new ArrayList<>();
			}

			// If an earlier step throws, this is skipped, _DBManager stays null and done() passes
			// null on.
			_DBManager = DiagramDBManager.CreateDBManager(_con, _ctrl._namespaceName);

		}
		catch (Exception e)
		{
			K.a(e);
		}
		return null;
	}

	@Override
	protected void done()
	{
		progressMonitor.close();
		_ctrl._node.remove(0);
		MainController.b().b.b(_ctrl._node);

		// m_panel was created in open before this task was submitted.
		_ctrl.m_panel.load(_diagramModel, _DBManager);
		_ctrl.m_panel.setCtrl(_ctrl);
		_ctrl._xml = _diagramModel;
		_ctrl._DBManager = _DBManager;

	}

}
