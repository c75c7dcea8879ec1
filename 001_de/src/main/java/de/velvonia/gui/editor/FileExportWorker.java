/*
 * Runs a DataExporter export while showing an indeterminate NetBeans progress handle, then reports
 * in the owner's message pane. doInBackground stores the start time and the value of exporter.am()
 * in rowCount. Its finally block disposes progressDialog and finishes the handle whether or not
 * the export throws, and errors go to ErrorReporter. done() then builds the message from the
 * exporter's texts, rowCount and the elapsed time.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.ErrorReporter;

import workbench.db.exporter.DataExporter;
import workbench.gui.d.ac;
import workbench.resource.ResourceMgr;

class FileExportWorker extends CancellableWorker
{
	long rowCount;
	long startTime;
	final DataExporter exporter;
	final ac progressDialog;
	final SqlEditorTab owner;

	FileExportWorker( final SqlEditorTab owner, final DataExporter exporter, final ac progressDialog )
	{
		super();
		this.owner = owner;
		this.exporter = exporter;
		this.progressDialog = progressDialog;
	}

	@Override
	protected Object doInBackground()
	{
		final org.netbeans.api.progress.ProgressHandle tm = org.netbeans.api.progress.ProgressHandle.createHandle( "execute to file ", this );
		tm.start();

		tm.switchToIndeterminate();
		try
		{
			startTime = System.currentTimeMillis();
			// If am() throws, rowCount keeps its earlier value, 0 for a new worker, while
			// startTime is already set.
			rowCount = exporter.am();
		}
		catch( final Exception e )
		{ ErrorReporter.report( e ); }
		finally
		{
			progressDialog.b();

			progressDialog.dispose();

			tm.finish();
		}
		return null;

	}

	@Override
	protected void done()
	{
		final StringBuilder msg = new StringBuilder();
		final long duration = System.currentTimeMillis() - startTime;

		// lf records that a newline already precedes the first text block, so the second block
		// adds its own leading newline only when the first was empty.
		boolean lf = false;

		final CharSequence head = exporter.aq();
		if( head.length() > 0 )
		{
			msg.append( '\n' );
			lf = true;
			msg.append( head );
			msg.append( '\n' );
		}

		final CharSequence footer = exporter.ar();
		if( footer.length() > 0 )
		{
			if( !lf )
				msg.append( '\n' );
			msg.append( footer );
			msg.append( '\n' );
		}

		if( exporter.ao() )
		{
			msg.append( "\n" );
			msg.append( ResourceMgr.a( "MsgSpoolOk", new Object[]
			{ workbench.util.Y.a( rowCount ) } ) );
			msg.append( "\n" );
			msg.append( ResourceMgr.b( "MsgSpoolTarget" ) );
			msg.append( ' ' );
			msg.append( exporter.ac() );
			msg.append( "\n\n" );
		}

		msg.append( ResourceMgr.b( "MsgExecTime" ) );
		msg.append( ' ' );
		// duration is in milliseconds, so 2345 ms prints as 2.345s.
		msg.append( Double.toString( duration / 1000.0 ) );
		msg.append( "s\n" );

		owner.sqlPanel.showMessage( msg.toString() );
	}

}
