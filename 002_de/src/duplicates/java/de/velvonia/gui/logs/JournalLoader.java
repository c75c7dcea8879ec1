/*
 * Background worker that loads journal.log from the server's manager directory into the journal
 * table of a ServerLogNode. Lines up to and including one equal, ignoring case, to <EndOfHeader>
 * are collected as a header, which JournalHeaderUpdater shows as the journal panel title on the
 * event thread. Every later line is split into a LogLine and added to a list that the table
 * displays through JournalTableFormat. Progress is reported through a ProgressMonitor, and done
 * closes the stream and scrolls to the last row.
 */
package de.velvonia.gui.logs;

import ca.odell.glazedlists.c_2;

import de.velvonia.core.ICacheManager;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.ProgressMonitor;
import javax.swing.ProgressMonitorInputStream;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

@SuppressWarnings("unchecked")
class JournalLoader extends SwingWorker {
    ProgressMonitorInputStream monitorStream = null;
    final ServerLogNode node;

    JournalLoader(ServerLogNode n) {
        node = n;
    }

    @Override
    protected Object doInBackground() {
        Server lServer = node.serverNode.getServer();
        ICacheManager lMgr = MainController.getInstance().getServiceConnector().getCacheManager(lServer);
        try {
            InputStream lIn = lMgr.loadRemoteFileFromMgrDir("journal.log");
            monitorStream = new ProgressMonitorInputStream(MainController.getInstance().getFrame(), "load journal.log", lIn);
            ProgressMonitor lMoni = monitorStream.getProgressMonitor();
            BufferedReader lBr = new BufferedReader(new InputStreamReader(lIn));
            String lRaw;
            lMoni.setMillisToDecideToPopup(0);
            lMoni.setMillisToPopup(0);
            lMoni.setMinimum(0);
            lMoni.setMaximum(lIn.available());
            int lWritten = 0;
            // lHead stays true until the end marker is read, so a file without the marker puts
            // every line into the header and no rows into the table.
            boolean lHead = true;
            StringBuilder head = new StringBuilder();
            c_2 lData = ca.odell.glazedlists.c.c.a(new ca.odell.glazedlists.b_2());
            ca.odell.glazedlists.c.a_2 lSorted = ca.odell.glazedlists.c.c.a(lData, new JournalTableFormat());
            // The table gets its model before any line is read, so rows are added to a list the
            // table already shows.
            node.logPanel.table.setModel(lSorted);

            while ((lRaw = lBr.readLine()) != null && !lMoni.isCanceled()) {
                lWritten += lRaw.length();
                lMoni.setProgress(lWritten);
                if (lHead) {
                    // Header lines are joined without separators, and the marker line itself is
                    // included.
                    head.append(lRaw);
                    if (lRaw.equalsIgnoreCase("<EndOfHeader>")) {
                        lHead = false;
                        // The same builder is handed to the event thread, and no further lines are
                        // added to it after this point.
                        SwingUtilities.invokeLater(new JournalHeaderUpdater(this, head));
                    }
                } else {

                    // add the line while holding the list's write lock
                    lData.b().b().a();
                    try {
                        lData.add(new LogLine(lRaw));
                    } finally {
                        lData.b().b().b();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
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
        // The rectangle of the last row is scrolled into view, using getRowCount() - 1 as that
        // row's index.
        node.logPanel.table.scrollRectToVisible(node.logPanel.table.getCellRect(node.logPanel.table.getRowCount() - 1, 0, true));
    }

}
