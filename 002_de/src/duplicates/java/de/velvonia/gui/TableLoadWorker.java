/*
 * Loads the names of all tables and views into the export wizard's result table on a background
 * thread, one row per metadata entry. A progress monitor shows each name as it is read and lets
 * the user cancel. The connection is opened through the facade and stored on the wizard. When the
 * worker ends, done clears the facade's busy state, closes the monitor and makes the table
 * editable.
 */
package de.velvonia.gui;

import ca.odell.glazedlists.c.c;

import de.ixdb.cachemonitor.config.TableEntry;

import java.sql.ResultSet;

import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;

class TableLoadWorker extends SwingWorker {
	final ExportWizard owner;
  /**
   * The monitor runs from 0 to 10000 and progress rises by one per row, so at 10000 entries it
   * reaches its maximum and closes its dialog.
   */
  ProgressMonitor progressMonitor = new ProgressMonitor(MainController.getInstance().getFrame(), "Loading table meta data", "start", 0, 10000 );

  public TableLoadWorker(ExportWizard owner) { this.owner = owner; }

  @Override
  protected Object doInBackground() {
    try {
      // The wizard's title is passed as the namespace, and the connection is kept in the wizard's
      // field rather than in a local variable.
      owner.connection = MainController.getInstance().getServiceConnector().getConnection(owner.server, owner.title);
      
      ca.odell.glazedlists.c_2 list = c.a(new ca.odell.glazedlists.b_2()); 
      ca.odell.glazedlists.c.a_2 sortedList = c.a(list, 
          new ca.odell.glazedlists.impl.b.b_2(
              TableEntry.class,
              new String[]{"Selected", "Name"},
              new String[] { "Export", "Name"},
              new boolean[] { true, false}
  
          )
      );

      owner.panel.resultTable.setModel(sortedList);
      // Column 0 is held at 50 pixels by setting both its width and its maximum width.
      owner.panel.resultTable.getColumn(0).setWidth(50);
      owner.panel.resultTable.getColumn(0).setMaxWidth(50);
      
      // Null catalog, schema and table patterns do not narrow the search, so every entry of type
      // VIEW or TABLE that the metadata reports is returned.
      ResultSet rs =  owner.connection.getMetaData().getTables(null, null, null, new String[] { "VIEW", "TABLE"});
      int progress = 0;
      
      // The loop ends at the last row, when the worker is cancelled, or when the user presses
      // cancel in the monitor.
      while (rs.next() && !isCancelled() && !progressMonitor.isCanceled()) {
          StringBuilder sb = new StringBuilder();
          // Entries are named schema.table; a null schema is appended as the text null.
          sb.append(rs.getString("TABLE_SCHEM")).append('.').append(rs.getString("TABLE_NAME"));
          TableEntry entry = new TableEntry(sb.toString(), rs.getString("TABLE_TYPE"));
          // add the entry while holding the list's lock
          try {
            list.b().b().a();
            list.add(entry);
          }
          finally {
            list.b().b().b();
          }
     
        progressMonitor.setNote(  sb.toString());
        progressMonitor.setProgress( ++progress );

        if (isCancelled()) {
          progressMonitor.close();
        }

        // A cancel in the monitor dialog becomes a cancel of the worker with interruption, and the
        // loop condition stops on its next check.
        if (progressMonitor.isCanceled() ) {
          cancel(true);
        }

      }
    }
    catch (Exception e){
      // Any failure, including in the connection or metadata call, is reported, and the worker
      // still returns null.
      ErrorReporter.reportException(e);
    }
    return null;
  }

  @Override
  protected void done() {
  	// SwingWorker calls done after doInBackground finishes, whether it completed, failed or was
  	// cancelled; errors here are only printed.
  	try {
      MainController.getInstance().getServiceConnector().setBusy(false);
      progressMonitor.close();
      owner.panel.resultTable.setEditable(true);
	  } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
