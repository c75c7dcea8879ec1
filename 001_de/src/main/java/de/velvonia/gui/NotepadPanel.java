/*
 * Notepad tab backed by the file notes.dat in GuiUtils.CM_DIR. show starts loading the file into
 * the text area, adds the scroll pane as a tab and queues a caret reset. save writes the whole
 * document back over the file. Loading is handed to a NotesLoader on the main controller's
 * executor, which reads the textArea and notesFile fields of this panel directly.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

public final class NotepadPanel {

    final JTextArea textArea = new JTextArea();

    private final JScrollPane scrollPane = new JScrollPane(textArea);

    File notesFile = new File(GuiUtils.CM_DIR, "notes.dat");

    public void show() {

        try {
            loadNotes();
            MainController.getInstance().addTab("NOTEPAD", IconManager.getIcon("text_document.png"), "NOTEPAD", this.scrollPane, "");
            // Queued with invokeLater, so the caret reset runs on the event thread after this call
            // has added the tab.
            SwingUtilities.invokeLater(new CaretResetTask(this));

        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public void save() {
        try {
            Document doc = this.textArea.getDocument();
            if (doc == null) {
                return;
            }
            // FileOutputStream truncates any existing notes, and the writer uses the platform
            // default charset.
            FileOutputStream fos = new FileOutputStream(notesFile);
            OutputStreamWriter streamWriter = new OutputStreamWriter(fos);
            streamWriter.write(doc.getText(0, doc.getLength()));
            streamWriter.close();
            fos.flush();
            fos.close();

        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    private String loadNotes() {
        try {
            // A missing file is created empty and nothing is loaded; createNewFile throws
            // IOException if the directory does not exist, and that exception is reported.
            if (notesFile.exists() == false) {
                notesFile.createNewFile();
                return "";
            }
            // the notes are read in the background and appended to the text area
            NotesLoader notesLoader = new NotesLoader(this);
            MainController.getInstance().getExecutor().execute(notesLoader);
            
        } catch (IOException ef) {
            ErrorReporter.report(ef);

        }
        return null;
    }
}
