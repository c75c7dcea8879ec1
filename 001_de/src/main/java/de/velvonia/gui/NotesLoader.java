/*
 * Background task that reads the notes file line by line and appends each line plus "\n" to the
 * notepad text area, so every line ending comes out as \n. A NetBeans ProgressHandle shows an
 * indeterminate task. A Swing ProgressMonitor, taken from a ProgressMonitorInputStream over the
 * same file stream, is advanced by hand. done closes that wrapper stream afterwards.
 */
package de.velvonia.gui;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.ProgressMonitor;
import javax.swing.ProgressMonitorInputStream;

import org.netbeans.api.progress.ProgressHandle;

class NotesLoader extends CancellableWorker {
    ProgressMonitorInputStream progressStream = null;

    final NotepadPanel notepad;

    NotesLoader(NotepadPanel aThis) {
        this.notepad = aThis;
    }

    protected Object doInBackground() throws Exception {
        final ProgressHandle taskMonitor = ProgressHandle.createHandle("load remote file journal.log", this);
        taskMonitor.start();
        taskMonitor.switchToIndeterminate();
        InputStream fin = new FileInputStream(this.notepad.notesFile);

        progressStream = new ProgressMonitorInputStream(MainController.getInstance().getWindow(), "load nodepad notes", fin);

        ProgressMonitor progressMonitor = progressStream.getProgressMonitor();

        BufferedReader reader = new BufferedReader(new InputStreamReader(fin));

        // progress is counted in characters read, the maximum is the file size
        progressMonitor.setMillisToDecideToPopup(0);
        progressMonitor.setMillisToPopup(0);
        progressMonitor.setMinimum(0);
        // The maximum is the byte count available at the start, while progress counts only line
        // characters without terminators; for example, "ab\ncd\n" has a maximum of 6, but progress
        // ends at 4.
        progressMonitor.setMaximum(fin.available());
        try {
            int numTotalCharsReaded = 0;
            String strLine;
            // Cancelling the monitor stops reading after the current line, and the text already
            // appended stays in the area.
            while ((strLine = reader.readLine()) != null && progressMonitor.isCanceled() == false) {
                numTotalCharsReaded += strLine.length();
                progressMonitor.setProgress(numTotalCharsReaded);
                this.notepad.textArea.append(strLine);
                this.notepad.textArea.append("\n");
            }
        } catch (Exception e) {
            ErrorReporter.report(e);

        } finally {
            taskMonitor.finish();
        }
        return null;
    }

    protected void done() {
        try {
            progressStream.close();
        } catch (IOException e) {
        }
    }
}
