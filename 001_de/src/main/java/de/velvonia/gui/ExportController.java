/*
 * Exports the data of chosen database objects to files in a target the user picks.
 * chooseExportTarget asks through a dialog and, if confirmed, keeps the output directory, the file
 * suffix and the entries that pass a type check. startExport then opens a progress window and runs
 * an ExportTablesWorker, which reads those fields directly. executionEnd closes and disposes that
 * window, then checks the exporter's ao() result.
 */
package de.velvonia.gui;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import workbench.a.i;
import workbench.db.DbMetadata;
import workbench.db.DbObject;
import workbench.db.TableIdentifier;
import workbench.db.WbConnection;
import workbench.db.exporter.DataExporter;
import workbench.gui.e.b.b;
import workbench.resource.ResourceMgr;

/**
 * Fields are package-private so ExportTablesWorker can read exporter, progressWindow,
 * selectedTables, outputDir and fileSuffix without accessors.
 */
public class ExportController implements i
{
  DataExporter exporter;
  workbench.gui.d.ac progressWindow;
  /**
   * Stays null until a chooseExportTarget call is confirmed, and startExport does nothing while it
   * is null.
   */
  List selectedTables;
  String outputDir;
  String fileSuffix;

  public ExportController( WbConnection connection )
  {
    this.exporter = new DataExporter( connection );
    this.exporter.a_( 10 );
  }

  String getOutputDir()
  {
    return this.outputDir;
  }

  public boolean chooseExportTarget( List tables, Frame frame )
  {
    if ( workbench.util.r.b( tables ) )
    {
      return false;
    }

    b dialog = new b( frame );
    dialog.a( false );
    dialog.c( true );
    dialog.c();
    String title = ResourceMgr.b( "LblSelectDirTitle" );
    DbMetadata meta = this.exporter.x().getMetadata();
    boolean doExport = dialog.a( title );

    // When the dialog is not confirmed, all fields keep the values from any earlier confirmed
    // call, so a later startExport would still use the old selection.
    if ( doExport )
    {
      this.outputDir = dialog.m();
      dialog.a( this.exporter );
      this.fileSuffix = dialog.n().b();
      // A new list replaces the previous selection on each confirmed call; its capacity is the
      // input size even though entries may be dropped below.
      this.selectedTables = new ArrayList( tables.size() );

      // An entry is kept only if its c() type is non-null, the metadata says that type can contain
      // data, and it is a TableIdentifier. For three objects where one has a null type and one has
      // a type the metadata rejects, the list ends with one table.
      for ( DbObject obj : (List<DbObject>)tables )
      {
        String objectType = obj.c();

        if ( objectType != null )
        {
          if ( meta.objectTypeCanContainData( objectType ) )
          {
            if ( obj instanceof TableIdentifier )
            {
              this.selectedTables.add( (TableIdentifier)obj );
            }
          }
        }
      }
    }

    return doExport;
  }

  public void startExport( Frame frame, i listener )
  {
    // Without a confirmed target there is nothing to export, so neither a window nor a worker is
    // created.
    if ( this.selectedTables == null )
    {
      return;
    }

    this.progressWindow = new workbench.gui.d.ac( ResourceMgr.b( "MsgSpoolWindowTitle" ), frame, this.exporter );
    this.exporter.a( this.progressWindow.c() );
    this.progressWindow.d();
    this.progressWindow.a().a( 7 );
    this.progressWindow.a().a( ResourceMgr.b( "MsgDiffRetrieveDbInfo" ), -1L, -1L );

    // A null listener is simply not passed on; the worker is still started right after this check.
    if ( null != listener )
    {
      this.exporter.a( listener );
    }
    ( new ExportTablesWorker( this, frame ) ).execute();
  }

  /**
   * Nothing is needed at the start of execution; only the end is handled.
   */
  public void executionStart( WbConnection conn, Object caller )
  {
  }

  /**
   * The window is only closed if startExport created one; the exporter check after it runs either
   * way.
   */
  public void executionEnd( WbConnection conn, Object caller )
  {
    if ( this.progressWindow != null )
    {
      this.progressWindow.b();
      this.progressWindow.dispose();
    }

    if ( this.exporter != null )
    {
      if ( !this.exporter.ao() )
      {
        workbench.gui.z.a( this.exporter.aq().toString() );
      }
    }
  }
}
