/*
 * Loads the names of a database's tables and views into the export wizard's table on a background
 * thread, with a progress monitor the user can cancel. doInBackground opens the connection and
 * installs a list-backed model on the table through invokeLater. It then adds one entry per
 * metadata row, and done closes the monitor and makes the table editable.
 */
package de.velvonia.gui;

import ca.odell.glazedlists.swing.GlazedListsSwing;
import ca.odell.glazedlists.impl.beans.BeanTableFormat;

import de.ixdb.cachemonitor.config.TableEntry;

import java.sql.ResultSet;

import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

class TableLoadWorker extends SwingWorker
{
  ProgressMonitor progressMonitor = new ProgressMonitor(MainController.getInstance().getWindow(), "Loading table meta data", "start", 0, 10000);
  final ExportWizard wizard;

	TableLoadWorker(ExportWizard wizard)
	{
		this.wizard = wizard;
	}

	@Override
	protected Object doInBackground()
	{
    try
    {
      this.wizard.connection = MainController.getInstance().getMetadataCache().getConnection(this.wizard.server, this.wizard.catalog);
    	// The proxy list forwards change events to the Swing thread, so adds made here reach the
    	// table model there.
    	ca.odell.glazedlists.EventList eventList = GlazedListsSwing.swingThreadProxyList(new ca.odell.glazedlists.BasicEventList());
      // The Selected property is shown as the editable Export column, and Name is read-only.
      ca.odell.glazedlists.swing.AdvancedTableModel listModel = GlazedListsSwing.eventTableModel(eventList, new BeanTableFormat(TableEntry.class, new String[] {"Selected", "Name"}, new String[]{"Export", "Name"}, new boolean[] {true, false}));
      SwingUtilities.invokeLater(() ->
      {
        this.wizard.panel.table.setModel(listModel);
        this.wizard.panel.table.getColumn(0).setWidth(50);
        this.wizard.panel.table.getColumn(0).setMaxWidth(50);
      });
      // Null catalog, schema and name patterns leave those unrestricted, so only the type filter
      // applies.
      ResultSet tables = this.wizard.connection.getMetaData().getTables(null, null, null, new String[] {"VIEW", "TABLE"});
      int row = 0;
      while(tables.next() && !this.isCancelled() && !this.progressMonitor.isCanceled())
      {
      	StringBuilder sb = new StringBuilder();
      	// A row with schema sales and table orders gives the name sales.orders.
      	sb.append(tables.getString("TABLE_SCHEM")).append('.').append(tables.getString("TABLE_NAME"));
      	TableEntry te = new TableEntry(sb.toString(), tables.getString("TABLE_TYPE"));
      	// the list is shared with the table model, so changes need the write lock
      	try
      	{
      		eventList.getReadWriteLock().writeLock().lock();
      		eventList.add(te);
      	} finally {
      		eventList.getReadWriteLock().writeLock().unlock();
      	}
      	this.progressMonitor.setNote(sb.toString());
      	this.progressMonitor.setProgress(++row);
      	if (this.isCancelled())
	      {
	      	this.progressMonitor.close();
	      }
	      if (this.progressMonitor.isCanceled())
	      {
	      	// Cancelling the worker makes the next loop check stop the scan.
	      	this.cancel(true);
	      }
      }
    }
    catch (Exception ex)
    {
    	ErrorReporter.report(ex);
    }
		return null;
	}

	@Override
	protected void done()
	{
		try
		{
			this.progressMonitor.close();
			// done runs on the Swing thread once doInBackground ends, including after
			// cancellation.
			this.wizard.panel.table.setEditable(true);
		}
		catch ( Exception e )
		{
			e.printStackTrace ( );
		}
	}
}
