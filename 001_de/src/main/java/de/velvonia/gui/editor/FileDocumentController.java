package de.velvonia.gui.editor;

import de.velvonia.gui.MainController;
import de.velvonia.gui.controls.FilePreviewAccessory;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.Document;

/** Loads and saves the contents of a <em>Document</em> from and to files.
 */
public final class FileDocumentController {
    /**
     * Looked up once when the controller is created; every dialog is parented to the main window.
     */
    private Component parent = MainController.getInstance().getWindow();
    private Document document;
    private String content;
    private byte[] bytes;

    public FileDocumentController(Document document) {
        this.document = document;

        if (null != this.document) {
            // Starts tracking edits so that promptToSave can detect a modified document.
            this.document.addDocumentListener(new ModificationTracker());
        }
    }

    /** Asks the user what to do with a modified document.
     *
     * @return 0 if there is nothing to save or the changes are discarded;
     *         1 to save; 2 to save as; 3 if the operation was cancelled.
     */
    private int promptToSave() {
        if (document == null) {
            return 0;
        }

        // ModificationTracker sets this property. If it is absent, the document counts as
        // unmodified.
        Boolean modified = (Boolean) document.getProperty("modified");

        if (modified == null) {
            modified = Boolean.FALSE;
        }
        if (!modified) {
            return 0;
        }

        // With no associated file, only Save As is offered, so the option indexes map differently
        // below.
        File file = (File) document.getProperty("file");
        int action;

        if (file == null) {
            String[] options = {"Save As...", "Discard", "Cancel"};
            // Closing the dialog returns JOptionPane.CLOSED_OPTION (-1), which falls to cancel.
            action = JOptionPane.showOptionDialog(parent,
                    "Document was modified, save it?", "File modified",
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, options, options[2]);

            switch (action) {
            case 0: // Save As
                return 2;
            case 1: // discard
                return 0;
            default: // cancel
                return 3;
            }
        } else {
            // Here 0 means save, 1 save as, 2 discard; any other value cancels.
            String[] options = {"Save", "Save As...", "Discard", "Cancel"};

            action = JOptionPane.showOptionDialog(parent,
                    "File '" + file.getName() + "' was modified, save it?",
                    "File modified", JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, options, options[3]);

            switch (action) {
            case 0: // save
                return 1;
            case 1: // save as
                return 2;
            case 2: // discard
                return 0;
            default: // cancel
                return 3;
            }
        }
    }

    /** Saves a modified document after asking the user.
     * 
     * @return 0 if the document was saved, the modifications were discarded
     *         or there was nothing to save; 3 if the operation was cancelled
     *         or saving failed.
     */
    public int saveModified() {
        // Codes 0 (nothing to do or discarded) and 3 (cancelled) are passed through unchanged.
        int action = promptToSave();

        switch (action) {
        case 1: // save
            return save();
        case 2: // save as
            return saveAs();
        default: // discarded or cancelled
            return action;
        }
    }

    /** Opens the specified <code>file</code> in the <em>Editor</em>.
     * 
     * @param file
     */
    void openFile(File file) {
        // prompt to save before proceeding

        switch (promptToSave()) {
        // A failed or cancelled save aborts the load so unsaved edits are not replaced. Code 0
        // falls through to loadFile.
        case 1: // save
            if (save() != 0) {
                return;
            }

            break;

        case 2: // save as
            if (saveAs() != 0) {
                return;
            }

            break;

        case 3: // cancel
            return;
        }

        // ok, load the new file
        loadFile(file);
    }

    /** Opens a file in the <em>Editor</em>. */
    public void open() {
        // prompt to save before proceeding
        switch (promptToSave()) {
        // Same save handling as openFile: anything but 0 from a save stops here.
        case 1: // save
            if (save() != 0) {
                return;
            }

            break;

        case 2: // save as
            if (saveAs() != 0) {
                return;
            }

            break;

        case 3: // cancel
            return;
        }

        // ok, choose the new file
        JFileChooser fc;
        String path = getLastUsedPath();

        // The chooser starts in the last used path only if that path still exists.
        if (path.length() > 0) {
            File f = new File(path);

            if (f.exists()) {
                fc = new JFileChooser(path);
            } else {
                fc = new JFileChooser();
            }
        } else {
            fc = new JFileChooser();
        }

        // configure JFileChooser
        FileFilter[] fileFilters = new FileFilter[0];
        FileFilter fileFilter = null;

        if (fileFilter != null) {
            fc.setFileFilter(fileFilter);
        }
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setAccessory(new FilePreviewAccessory());

        if (fc.showDialog(parent, "Open") == JFileChooser.APPROVE_OPTION) {
            loadFile(fc.getSelectedFile());
        }
    }

    /**
     * Replaces the document text with the file's contents. Errors are shown in a dialog and never
     * thrown, and the same file is returned in every case.
     */
    private File loadFile(File file) {
        int len = (int) file.length();
        byte[] buf = new byte[len];

        try {
            FileInputStream fis = new FileInputStream(file);

            fis.read(buf);
            fis.close();
        } catch (IOException e1) {
            JOptionPane.showMessageDialog(parent,
                    "Failed to open '" + file.getAbsolutePath() + "'.", "Open",
                    JOptionPane.INFORMATION_MESSAGE);

            return file;
        }

        try {
            // TODO deal with invalid content here
            content = new String(buf);

            // The remove and insert fire document events, and any attached tracker sets "modified"
            // to TRUE and detaches. The flag must therefore be reset after this, and a new tracker
            // attached.
            document.remove(0, document.getLength());
            document.insertString(0, content, null);

            // ok, store reference to file and we're done...
            document.putProperty("modified", Boolean.FALSE);
            document.putProperty("created", Boolean.FALSE);
            document.putProperty("file", file);
            // track modifications of the loaded content
            document.addDocumentListener(new ModificationTracker());
            rememberPath(file);

            return file;
        } catch (Exception e1) {
            JOptionPane.showMessageDialog(parent,
                    "Failed to create Editor for contents of '"
                            + file.getAbsolutePath() + "'.", "Editor",
                    JOptionPane.INFORMATION_MESSAGE);
        }

        return file;
    }

    /** Saves the current <em>Document</em> to file, if it has a file associated
     * with it, otherwise let's user specify file location.
     * 
     * @return <code>0</code> if file was written successfully,
     *         <code>3</code> otherwise.
     */
    public int save() {
        File file = (File) document.getProperty("file");

        if (file == null) { // not saved yet
            // ask user where file should be saved
            return saveAs();
        } else { // just save back to file
            return writeFile(file);
        }
    }

    /** Lets user specify file location where <em>document</em> should be
     * saved. The file chooser starts in the last used path if it exists.
     * 
     * @return <code>0</code> if the file was saved successfully,
     *         <code>3</code> otherwise.
     */
    public int saveAs() {
        JFileChooser fc;
        File file = null;
        // The chooser starts in the last used path when it still exists.
        String path = getLastUsedPath();

        File f = new File(path);

        if (f.exists()) {
            fc = new JFileChooser(path);
        } else {
            fc = new JFileChooser();
        }

        FileFilter[] fileFilters = new FileFilter[0];
        FileFilter fileFilter = null;

        if (fileFilter != null) {
            fc.setFileFilter(fileFilter);
        }
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

        if (fc.showDialog(parent, "Save As") == JFileChooser.APPROVE_OPTION) {
            file = fc.getSelectedFile();
            // The extension is added before the exists check, so the overwrite prompt refers to
            // the file that is actually written.
            file = withDefaultExtension(file);

            if (file.exists()) { // prompt user for replace file

                int option = JOptionPane.showConfirmDialog(parent,
                        "This file already exists. Do you want to overwrite it?",
                        "Overwrite", JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);

                if (option != JOptionPane.YES_OPTION) {
                    return 3;
                }
            } else {
                try {
                    // The file is created first because writeFile rejects a file for which
                    // canWrite is false, and that includes a file that does not exist.
                    file.createNewFile();
                } catch (IOException e1) {
                    JOptionPane
                            .showMessageDialog(parent,
                                    "Failed to create new file.", "New File",
                                    JOptionPane.INFORMATION_MESSAGE);

                    return 3;
                }
            }

            return writeFile(file);
        }

        return 3;
    }

    /**
     * Falls back to the user's home directory when nothing is stored.
     */
    private String getLastUsedPath() {
        return MainController.getInstance().preferences.get("lastUsedPath",
                System.getProperty("user.home"));
    }

    /**
     * Called after every successful load and write.
     */
    private void rememberPath(File file) {
        MainController.getInstance().preferences.put("lastUsedPath",
                file.getAbsolutePath());
    }

    /**
     * Writes the document text, otherwise content, otherwise bytes, in that order of precedence;
     * text uses the platform default charset. Returns 0 on success, or 3 after showing an error.
     */
    private int writeFile(File file) {
        if (!file.canWrite()) {
            JOptionPane
                    .showMessageDialog(
                            parent,
                            "The file '" + file.getAbsolutePath()
                                    + "' is read-only. Access was denied",
                            "Access Denied", JOptionPane.WARNING_MESSAGE);

            return 3;
        }

        try {
            FileOutputStream fos = new FileOutputStream(file);
            OutputStreamWriter osw = new OutputStreamWriter(fos);

            if (document != null) {
                osw.write(document.getText(0, document.getLength()));
            } else if (content != null) {
                osw.write(content);
            } else {
                fos.write(bytes);
            }
            // Closing the writer flushes its buffered text into the file stream.
            osw.close();
            fos.flush();
            fos.close();
            rememberPath(file);
        } catch (Exception e1) {
            JOptionPane.showMessageDialog(parent,
                    "Failed to save '" + file.getAbsolutePath() + "'.", "Save",
                    JOptionPane.INFORMATION_MESSAGE);

            return 3;
        }

        // ok, write succeeded
        // update document with changes and reset document
        try {
            // Marks the document clean and re-arms tracking, because the previous tracker detached
            // at the first edit.
            document.putProperty("modified", Boolean.FALSE);
            document.putProperty("created", Boolean.FALSE);
            document.putProperty("file", file);
            // track further modifications
            document.addDocumentListener(new ModificationTracker());

            return 0;
        } catch (Exception e1) {
            JOptionPane.showMessageDialog(parent,
                    "Failed to set document settings.", "Save",
                    JOptionPane.INFORMATION_MESSAGE);

            return 3;
        }
    }

    private String getDefaultExtension() {
        return ".sql";
    }

    /** Create new file by adding default extension. */
    private File withDefaultExtension(File file) {
        String defaultExtension = getDefaultExtension();

        if ((defaultExtension != null) && (defaultExtension.length() > 0)) {
            String filename = file.getName();
            String filenameUpper = filename.toUpperCase();

            if (!filenameUpper.endsWith(defaultExtension.toUpperCase())
                    && (filenameUpper.indexOf('.') == -1)) {
                file = new File(file.getParentFile(), filename
                        + defaultExtension);
            }
        }

        return file;
    }

    /**
     * Returns the content.
     * 
     * @return String
     */
    public String getContent() {
        return content;
    }

    /**
     * Sets the content.
     * 
     * @param content
     *            The content to set
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Sets binary content, written to the file as it is.
     * 
     * @param bytes
     *            The content to set
     */
    public void setContent(byte[] bytes) {
        this.content = null;
        // Clearing content lets writeFile reach bytes, but only when no document is set.
        this.bytes = bytes;
    }

}
