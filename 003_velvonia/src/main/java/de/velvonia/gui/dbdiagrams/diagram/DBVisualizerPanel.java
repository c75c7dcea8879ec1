/*
 * Split pane with the diagram view on the left and its satellite overview on the right; adding
 * tables, saving and controller wiring go to a GraphControler built in load.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.gui.K;
import de.velvonia.gui.dbdiagrams.DbDiagramController;

import java.sql.SQLException;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class DBVisualizerPanel extends JSplitPane
{
	private GraphControler _gc;

	public void load(DbDiagramModel m, DiagramDBManager ddb)
	{
		try
		{
			// _gc is set before loading, so it exists even if load throws; addTable, save and
			// setCtrl need load to have run first.
			_gc = new GraphControler();			
			setLeftComponent(new JScrollPane(_gc.createView()));
			setRightComponent(_gc.createSatelliteView());
			setDividerLocation(0.8d);
			_gc.load(ddb, m);
		}
		catch (SQLException ex)
		{
			K.a(ex);
		}
	}


	public void addTable(String tableName)
	{
		_gc.addTable(tableName);
	}

	public void save(DbDiagramModel m)
	{
		_gc.save(m);
	}

	public void setCtrl(DbDiagramController c)
	{
		_gc.setCtrl(c);
	}

}
