/*
 * Loads the journal.log file from the connected server's manager directory in a background worker
 * and streams its lines into the logs tab's journal table. Lines up to and including the
 * end-of-header marker are gathered as a header and handed to a title updater on the event thread.
 * Every later line becomes one table row. A Swing progress monitor tracks the characters read and
 * lets the user cancel. done() then closes the monitor stream and scrolls the table to its last
 * row.
 */
package de.velvonia.gui.logs;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;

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
import javax.swing.SwingUtilities;

class JournalLoader extends CancellableWorker {
	
	/**
	 * Set during doInBackground and closed in done(); it stays null if loading fails before the
	 * stream is created.
	 */
	ProgressMonitorInputStream monitorStream = null;
	final LogsTab owner;
	
	JournalLoader(LogsTab owner) {
		this.owner = owner;
	}
	
	@Override
	protected Object doInBackground() {
		
		org.netbeans.api.progress.ProgressHandle taskMonitor = org.netbeans.api.progress.ProgressHandle.createHandle("load remote file journal.log",
																									this);
		taskMonitor.start();
		taskMonitor.switchToIndeterminate();
		
		final Server server = owner.connection.getServer();
		InputStream in = null;
		try {
			IDbManager mngr = MainController.getInstance().getMetadataCache()
																													.getDbManager(server);
			in = mngr.loadRemoteFileFromMgrDir("journal.log");
			
			MainController ctrl = MainController.getInstance();
			monitorStream = new ProgressMonitorInputStream(ctrl.getWindow(),
																										"load journal.log",
																										in);
			
			ProgressMonitor alertMon = monitorStream.getProgressMonitor();
			
			final BufferedReader bis = new BufferedReader(new InputStreamReader(in));
			/* here allows to cancel the work */
			alertMon.setMillisToDecideToPopup(0);
			alertMon.setMillisToPopup(0);
			
			alertMon.setMinimum(0);
			// The maximum is the byte count the stream reports as readable without blocking at
			// this moment. The progress below adds line lengths in characters, not counting line
			// breaks.
			alertMon.setMaximum(in.available());
			
			String logLine = null;
			String endOfHeaderMarker = "<EndOfHeader>";
			boolean isLogRow = false;
			StringBuilder header = new StringBuilder();
			int progress = 0;
			// Rows are added from this worker thread, and the proxy republishes each change on the
			// Swing thread, which is why the table model is built on the proxy.
			final EventList list = ca.odell.glazedlists.swing.GlazedListsSwing.swingThreadProxyList(new BasicEventList());
			
			final ca.odell.glazedlists.swing.AdvancedTableModel tableModel = ca.odell.glazedlists.swing.GlazedListsSwing.eventTableModel(list,
																																new LogTableFormat());
			SwingUtilities.invokeLater(() -> owner.panel.journalTable.setModel(tableModel));
			
			while ((logLine = bis.readLine()) != null && !alertMon.isCanceled()) {
				progress += logLine.length();
				alertMon.setProgress(progress);
				if (isLogRow) {
					
					list.getReadWriteLock().writeLock().lock();
					try {
						list.add(new LogRow(logLine));
					} finally {
						list.getReadWriteLock().writeLock().unlock();
					}
				} else {
					
					header.append(logLine);
					// The marker line is appended to the header too, and header lines are joined
					// with no separator; after the first match every line is treated as a row.
					if (logLine.equalsIgnoreCase(endOfHeaderMarker)) {
						isLogRow = true;
						SwingUtilities.invokeLater(new JournalTitleUpdater(this,
																															header));
					}
				}
				
			}
		} catch (Exception ex) {
			ex.printStackTrace();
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
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// The last row index is one below the row count, so a table of 250 rows scrolls to row
		// 249.
		final int lastRow = owner.panel.journalTable.getRowCount() - 1;
		owner.panel.journalTable.scrollRectToVisible(owner.panel.journalTable.getCellRect(lastRow, 0, true));
	}
	
}
