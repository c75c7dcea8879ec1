/*
 * Export callback that, on Windows only, opens Explorer with the export controller's output
 * directory selected when executionEnd is called; executionStart does nothing.
 */
package de.velvonia.gui;

import java.io.IOException;

import workbench.a.i;
import workbench.db.WbConnection;

class ExplorerOpenListener implements i
{
	final ExportController exporter;
	final ExportWizard wizard;


	ExplorerOpenListener(ExportWizard wizard, ExportController exporter)
	{
	  this.wizard = wizard;
		this.exporter = exporter;
	}

	public void executionStart(WbConnection conn, Object source)
	{
		// NOOP
	}

	public void executionEnd(WbConnection conn, Object source)
	{
		if (!com.client.desktop.support.platform.integration.WindowsArchitecture.isWindows())
		{
			return;
		}
		try
		{
			final String outputDir = this.exporter.getOutputDir();
			// Explorer's /select, switch takes the path in the same argument, so the comma and the
			// path are joined into one string.
			ProcessBuilder builder = new ProcessBuilder("explorer.exe", "/select," + outputDir);
			builder.start();
		}
		catch (IOException ex)
		{
			ErrorReporter.report(ex);
		}
	}

}
