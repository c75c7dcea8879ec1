/*
 * Background worker that loads cconsole.log from the server's manager directory and appends it
 * line by line to the LogsTab console area. Activity is shown by an indeterminate NetBeans
 * progress handle, and a Swing ProgressMonitor sized from the stream's available bytes tracks
 * characters read and offers cancel. done closes the monitoring stream and scrolls the caret to
 * the end.
 */
package de.velvonia.gui.logs;

import de.velvonia.core.IDbManager;
import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.ProgressMonitor;
import javax.swing.ProgressMonitorInputStream;

class ConsoleLoader extends CancellableWorker {
	
	ProgressMonitorInputStream monitorStream = null;
	final LogsTab owner;
	
	ConsoleLoader(LogsTab owner) {
		this.owner = owner;
	}
	
	@Override
	protected Object doInBackground() {
		
		// The handle gives no percentage; the finally block finishes it whether or not loading
		// succeeds.
		org.netbeans.api.progress.ProgressHandle taskMonitor = org.netbeans.api.progress.ProgressHandle.createHandle("load remote file cconsole.log",
																									this);
		taskMonitor.start();
		taskMonitor.switchToIndeterminate();
		
		final Server server = owner.connection.getServer();
		
		InputStream in = null;
		
		try {
			IDbManager mngr = MainController.getInstance().getMetadataCache()
																													.getDbManager(server);
			
			in = mngr.loadRemoteFileFromMgrDir("cconsole.log");
			MainController ctrl = MainController.getInstance();
			
			monitorStream = new ProgressMonitorInputStream(ctrl.getWindow(),
																										"load cconsole.log",
																										in);
			ProgressMonitor progressMon = monitorStream.getProgressMonitor();
			// The raw stream is read directly, so the monitor wrapper never sees these reads and
			// progress is pushed manually.
			final BufferedReader bis = new BufferedReader(new InputStreamReader(in));
			
			progressMon.setMillisToDecideToPopup(0);
			progressMon.setMillisToPopup(0);
			progressMon.setMinimum(0);
			// The bound comes from available() at this point; e.g. a 30-character line followed by
			// a 5-character line sets progress to 35.
			progressMon.setMaximum(in.available());
			
			String logLine = null;
			int progress = 0;
			
			// The loop ends at end of stream or after the line during which the user cancels the
			// monitor.
			while ((logLine = bis.readLine()) != null && !progressMon.isCanceled()) {
				progress += logLine.length();
				progressMon.setProgress(progress);
				owner.panel.consoleArea.append(logLine + "\n");
			}
		} catch (Exception e1) {
			// Only printed; whatever reached the console area before the error stays there.
			e1.printStackTrace();
		} finally {
			taskMonitor.finish();
		}
		return null;
	}
	
	@Override
	protected void done() {
		
		try {
			if (monitorStream != null) {
				monitorStream.close();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		int lastcaretpositon = owner.panel.consoleArea.getDocument().getLength();
		owner.panel.consoleArea.setCaretPosition(lastcaretpositon);
	}
	
}
