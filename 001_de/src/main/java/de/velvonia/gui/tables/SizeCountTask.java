/*
 * Asks the metadata cache in the background for storage information about tables in the owner's
 * table list, marking each table's table and index size as pending (-2) or failed (-3) and
 * repainting its row. With reload set it handles only the selected rows, otherwise all rows;
 * progress and cancellation work per table. done clears the busy state and notifies listeners.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.metaengine.schema.DBTable;

/**
 * A helper class which does the actual retrieval for the table and index sizes.
 */
class SizeCountTask extends CancellableWorker
{

	final boolean reload;

	final AbstractSchemaBrowser owner;

	SizeCountTask(AbstractSchemaBrowser theOwner, boolean doReload)
	{
		super();
		owner = theOwner;
		reload = doReload;
	}

	@Override
	protected Object doInBackground()
    {
		org.netbeans.api.progress.ProgressHandle monitor = org.netbeans.api.progress.ProgressHandle.createHandle("count sizes for all tables in namespace", this);
	    try
			{		
            	TableListModel3 listModel = (TableListModel3) owner.tablePanel.resultPanel.getTableModel();
				if (reload)
				{
					// Model row indices of the selection; unlike the full run, an exception from
					// one table here ends the loop and is reported once.
					int[] rows = owner.tablePanel.resultPanel.getSelectedModelRows();                
					monitor.start(rows.length);
					for (int row = 0; row < rows.length; row++)
					{
						countSizesOf(monitor, listModel, rows[row], row);
						if (isCancelled()) break;
					}				
				}
				else
				{
					monitor.start(listModel.getRowCount());
					for (int row = 0; row < listModel.getRowCount(); row++)
					{
						// Each table is guarded on its own, so a failure, for example in getTable,
						// is printed and the remaining tables are still measured.
						try
						{
							countSizesOf(monitor, listModel, row, row);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
						if (isCancelled()) break;
					}
				}
		
			}
			catch (Exception e)
			{
				ErrorReporter.report(e);
			}
			finally
			{
		    	monitor.finish();
			}
			
			return null;
		}

		private void countSizesOf(org.netbeans.api.progress.ProgressHandle monitor, TableListModel3 listModel, int row, int index)
		{
			DBTable table = listModel.getTable(row);
			monitor.progress(table.getQualifiedName(), index);
			if (table.isExternal()) return; // external tables are not measured
			// Both sizes are set to -2 and the row repainted before the lookup, so the pending
			// state shows while getStorageInfo runs.
			table.setTblSize(-2);
			table.setIdxSize(-2);
			listModel.fireTableCellUpdated(row, -1);
			try
			{
				// Uses the owner's server and current namespace name, with this table as the
				// target.
				MainController.getInstance().getMetadataCache().getStorageInfo(owner.connection.getServer(), owner.currentNamespace.getNamespaceName(), table);
			}
			catch (Exception e)
			{
	            e.printStackTrace();
				// -3 in both sizes marks a failed lookup.
				table.setTblSize(-3);
				table.setIdxSize(-3);
	        }
			// The second row update publishes whatever values the lookup or the failure branch
			// left.
			listModel.fireTableCellUpdated(row, -1);			
	}

	@Override
	protected void done()
	{
		owner.tablePanel.setBusy(false);
		owner.fireChanged();
	}


}
