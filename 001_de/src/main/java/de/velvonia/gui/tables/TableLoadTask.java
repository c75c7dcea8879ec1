/*
 * Loads the owner's current namespace's table list in the background and hands it back on the
 * event thread. doInBackground fetches views in flat mode or tables otherwise from the metadata
 * cache, and records the server and whether tables were already loaded in fields. done then passes
 * those values and the list to the owner's loadObjects.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import java.util.List;

/**
 * Helper class that loads all table metadata.
 */
class TableLoadTask extends CancellableWorker
{

	/**
	 * Set during doInBackground and read in done, which runs only after doInBackground has
	 * finished.
	 */
	private Server server;

	/**
	 * Forced to false on reload and otherwise taken from the namespace; loadObjects uses it to
	 * decide whether table details still need loading.
	 */
	private boolean tablesLoaded;

	final boolean reload;

	final AbstractSchemaBrowser owner;
	
	TableLoadTask(AbstractSchemaBrowser theOwner, boolean doRealoadData)
	{
		super();
		owner = theOwner;
		reload = doRealoadData;
	}

	@Override
	protected Object doInBackground()
    {
            // create a monitor for the loading task
            org.netbeans.api.progress.ProgressHandle monitor = org.netbeans.api.progress.ProgressHandle.createHandle("load tables", this);
            monitor.start();
            // No total is known in advance, so the progress display is indeterminate.
            monitor.switchToIndeterminate();
            try
            {
                server = owner.connection.getServer();
                List tables;
                if (reload)
                {
                	// A reload discards the namespace's schemas before the fetch and marks its
                	// tables as not loaded.
                	owner.currentNamespace.setSchemas(null);                	
                	tablesLoaded = false;
                }
                else
                	tablesLoaded = owner.currentNamespace.areTablesLoaded();
                if (owner.flatMode)
                {
                    tables = MainController.getInstance().getMetadataCache().getViews(
                            server, owner.currentNamespace);
                    
                }
                else
                {
                	
                	tables = MainController.getInstance().getMetadataCache().getTables(
                            server, owner.currentNamespace);
                }                              
                
                return tables;
            }
            catch (Exception e)
            {
                // report the error; done() skips the update for a null result
                ErrorReporter.report(e);
                return null;
            }
            finally
            {
                // the monitor must always be stopped
                monitor.finish();
            }
	}

	@Override
	protected void done()
	{
		try
		{
			// get returns the value from doInBackground; an exception or a cancellation lands in
			// the catch below and is only printed.
			List tables = (List) get();
			if (null == tables)
			{
				return;
			}
			// done runs on the Swing event thread, so loadObjects can update components directly.
			owner.loadObjects(server, owner.currentNamespace, tablesLoaded, tables);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
