/*
 * Counts rows with SELECT COUNT(*) in the background for tables in the owner's table list, storing
 * each count on its DBTable and repainting that row. With reload set it covers only the rows
 * selected in the list, otherwise every row; a progress handle tracks the position and
 * cancellation is checked after each table. When the work ends, done clears the panel's busy state
 * and notifies listeners.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.metaengine.schema.DBTable;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * A helper class which does the actual retrieval for the row counts.
 */
class RowCountTask extends CancellableWorker
{

	final boolean reload;

	final AbstractSchemaBrowser owner;

	RowCountTask(AbstractSchemaBrowser theOwner, boolean doReload)
	{
		super();
		owner = theOwner;
		reload = doReload;
	}

	@Override
	protected Object doInBackground()
    {
		org.netbeans.api.progress.ProgressHandle monitor = org.netbeans.api.progress.ProgressHandle.createHandle("count rows for all tables in namespace", this);
		try
		{		
			Statement stmt = owner.getConnection().createStatement();
            TableListModel3 listModel = (TableListModel3) owner.tablePanel.resultPanel.getTableModel();
			if (reload)
			{
				// These are model row indices, passed straight to listModel.getTable; the loop
				// position only feeds the progress display, e.g. selected rows {4, 9} report
				// progress 0 and 1.
				int[] rows = owner.tablePanel.resultPanel.getSelectedModelRows();                
				monitor.start(rows.length);
				for (int row = 0; row < rows.length; row++)
				{
					countRowsOf(monitor, stmt, listModel, rows[row], row);
					// Cancellation is checked only here, between tables.
					if (isCancelled()) break;
				}
				
			}
			else
			{
				monitor.start(listModel.getRowCount());
				for (int row = 0; row < listModel.getRowCount(); row++)
				{
					countRowsOf(monitor, stmt, listModel, row, row);
					if (isCancelled()) break;
				}
			}
	
		}
		catch (Exception e)
		{
			// A failure outside the per-table SQLException handling, such as a failing
			// createStatement, ends the whole loop and is reported here.
			ErrorReporter.report(e);
		}
		finally
		{
	    	monitor.finish();
		}
		return null;
	}

	private void countRowsOf(org.netbeans.api.progress.ProgressHandle monitor, Statement stmt,
			TableListModel3 listModel, int row, int index)
	{
		DBTable table = listModel.getTable(row);
		monitor.progress(table.getQualifiedName(), index);
		if (table.isExternal()) return; // external tables are not counted
		// -2 marks the count as pending; the row is repainted so that state is visible while the
		// query runs.
		table.setRowcount(-2);
		// Column -1 is TableModelEvent.ALL_COLUMNS, so the whole row is reported as changed.
		listModel.fireTableCellUpdated(row, -1);
		try
		{
			// Schema and table name each go through workbench.util.ai.a(..., true) before being
			// joined as schema.name into the query.
			ResultSet rs = stmt.executeQuery("SELECT COUNT(*) AS RCnt FROM "+workbench.util.ai.a(table.getSchema(),true)+"."+workbench.util.ai.a(table.getName(),true));
			if (rs.next()) {
				// If the result set has no row, the count stays at -2.
				long rowc = rs.getInt(1);
					table.setRowcount(rowc);
				}
		}
		catch (SQLException e)
		{
            e.printStackTrace();
			// -3 records that counting failed for this table; the loop then goes on to the next
			// one.
			table.setRowcount(-3);
		}			
		listModel.fireTableCellUpdated(row, -1);		
	}

	@Override
	protected void done()
	{
		// SwingWorker calls done after doInBackground ends, also after a cancel, so the busy state
		// is cleared in either case.
		owner.tablePanel.setBusy(false);
		owner.fireChanged();
	}


}
