/*
 * Background worker that reads every NAME from the diagrams table and adds one DbDiagramController
 * node per row under the folder node, showing each name in a progress monitor. done() then closes
 * the monitor, removes the placeholder and refreshes the tree.
 */
package de.velvonia.gui.dbdiagrams;

import de.velvonia.gui.IxDBTreeNode;
import de.velvonia.gui.K;
import de.velvonia.gui.MainController;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;

class DiagramListerTask extends SwingWorker<Object, Object>
{
	private final ProgressMonitor	progressMonitor;

	private DbDiagramsController		_ctrl	= null;

	private Connection					_con;

	public DiagramListerTask(DbDiagramsController ctl, Connection con)
	{

		_ctrl = ctl;
		_con = con;

		// The range is 0 to 1000 while progress rises by one per row, so the bar does not reflect
		// the row count.
		progressMonitor = new ProgressMonitor(MainController.b().k(), "Loading diagram meta data", "start", 0, 1000);
	}

	@Override
	protected Object doInBackground()
	{

		try
		{
			String sqlViews = "SELECT NAME FROM " + DbDiagramsController._diagramTableName;

			Statement s = _con.createStatement();
			ResultSet rs = s.executeQuery(sqlViews);
			int progress = 0;
			// Stops at the end of the rows, or once either the worker or the monitor's Cancel has
			// been triggered.
			while (rs.next() && isCancelled() == false && progressMonitor.isCanceled() == false)
			{
				DbDiagramController cti = new DbDiagramController(rs.getString("NAME"));
				cti.init(_ctrl._myConnectionTreeNode, _ctrl._namespaceName);
				IxDBTreeNode td = cti.getIxDBTreeNode();
				_ctrl._node.add(td);
				progressMonitor.setNote(cti.toString());
				progressMonitor.setProgress(++progress);
				if (isCancelled())
				{
					progressMonitor.close();
				}

				// Cancel in the monitor also cancels the worker, which the loop condition then
				// sees.
				if (progressMonitor.isCanceled())
				{
					cancel(true);
				}
			}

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
		// Child 0 is the "loading..." placeholder added before submission, since the rows were
		// appended after it.
		_ctrl._node.remove(0);
		MainController.b().b.b(_ctrl._node);

	}

}
