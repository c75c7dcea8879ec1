/*
 * Background worker that fetches cboot.log from the server's manager directory and appends it line
 * by line to the cboot text area of the owning ServerLogNode. doInBackground runs on the executor
 * that ServerLogNode submits it to, and reports progress through a ProgressMonitor set to pop up
 * at once. done then closes the monitored stream and moves the caret to the end so the last line
 * is in view. Any failure while loading is printed, and the text keeps whatever was read.
 */
package de.velvonia.gui.logs;

import de.velvonia.core.ICacheManager;
import de.velvonia.gui.MainController;
import de.ixdb.cachemonitor.config.Server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.ProgressMonitor;
import javax.swing.ProgressMonitorInputStream;
import javax.swing.SwingWorker;

class CbootLoader extends SwingWorker {
    ProgressMonitorInputStream monitorStream = null;
    final ServerLogNode node;

    CbootLoader(ServerLogNode n) {
        node = n;
    }

    @Override
    protected Object doInBackground() {
        Server lServer = node.serverNode.getServer();
        ICacheManager lMgr = MainController.getInstance().getServiceConnector().getCacheManager(lServer);
        try {
            InputStream lIn = lMgr.loadRemoteFileFromMgrDir("cboot.log");
            monitorStream = new ProgressMonitorInputStream(MainController.getInstance().getFrame(), "load cboot.log", lIn);
            ProgressMonitor lMoni = monitorStream.getProgressMonitor();
            BufferedReader lBr = new BufferedReader(new InputStreamReader(lIn));
            String lRaw;
            lMoni.setMillisToDecideToPopup(0);
            lMoni.setMillisToPopup(0);
            lMoni.setMinimum(0);
            // The range runs from 0 to the bytes available when reading starts, while progress
            // adds each line's length without its line break.
            lMoni.setMaximum(lIn.available());
            int lWritten = 0;
            // Reading stops at end of stream or as soon as the user cancels the progress dialog;
            // lines already appended stay.
            while ((lRaw = lBr.readLine()) != null && !lMoni.isCanceled()) {
                lWritten += lRaw.length();
                lMoni.setProgress(lWritten);
                node.logPanel.cbootText.append(lRaw + "\n");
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
        node.logPanel.cbootText.setCaretPosition(node.logPanel.cbootText.getDocument().getLength());
    }

}
