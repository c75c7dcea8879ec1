/*
 * Runs the table export away from the event thread. For each table in the controller's selection,
 * it builds a job from the output directory, a file name derived from the table, and the suffix,
 * and passes the job to the exporter. Afterwards it hands the exporter the controller and calls
 * al(). A NetBeans progress handle is shown meanwhile and finished whatever happens.
 */
package de.velvonia.gui;

import java.awt.Component;
import java.awt.Frame;
import java.sql.SQLException;
import java.util.List;

import org.netbeans.api.progress.ProgressHandle;

import workbench.c.b;
import workbench.db.TableIdentifier;

class ExportTablesWorker extends CancellableWorker
{
  final Frame parentFrame;
  final ExportController controller;

  ExportTablesWorker( ExportController pthis, Frame theFrame )
  {
    super();
    this.controller = pthis;
    this.parentFrame = theFrame;
  }

  @Override
  protected Object doInBackground()
  {
    ProgressHandle tm = ProgressHandle.createHandle( "export data", this );
    tm.start();
    tm.switchToIndeterminate();

    try
    {
      for ( TableIdentifier table : (List<TableIdentifier>)this.controller.selectedTables )
      {
        String filename = workbench.util.ao.j( table.d() );
        workbench.util.ax job = new workbench.util.ax( this.controller.outputDir, filename + this.controller.fileSuffix );

        // A failure adding one table's job is logged and shown on the parent frame, and the loop
        // goes on with the next table.
        try
        {
          this.controller.exporter.a( job, table );
        }
        catch ( SQLException e )
        {
          b.c( "TableListPanel.exportTables()", "Error adding ExportJob", e );
          workbench.gui.z.a( (Component)this.parentFrame, (Object)e.getMessage() );
        }
      }
      this.controller.progressWindow.a().a( 3 );
      this.controller.exporter.a( this.controller );
      this.controller.exporter.al();
    }
    catch ( Exception e )
    {
      ErrorReporter.report( e );
    }
    finally
    {
      tm.finish();
    }

    return null;
  }
}
