/*
 * Loads and saves the editor's document as a file and asks the user before unsaved changes are
 * lost. Shared state lives in document properties: modified is set by ModifiedListener and cleared
 * after each load or save, and file holds the current target. The public operations return 0 when
 * done or discarded and 3 when cancelled or failed. promptSaveChanges can also yield 1 for save or
 * 2 for save as, which callers turn into calls to save or saveAs. The last used path is kept in
 * the application preferences and decides where the file choosers start.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.MainController;
import de.velvonia.gui.controls.FileChooserAccessory;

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

public final class SqlFileManager {
	/**
	 * The main frame is fetched once, at construction, and owns every dialog shown here.
	 */
	private Component parent = MainController.getInstance().getFrame();

	private Document document;
	/**
	 * Holds the text of the last loaded file; writeFile writes it only when there is no document.
	 */
	private String text;

	public SqlFileManager(final Document document) {
		this.document = document;
	}

	/**
	 * asks the user what to do with a modified document
	 * 
	 * @return 0 = discard/nothing to do, 1 = save, 2 = save as, 3 = cancel
	 */
	private int promptSaveChanges() {
		// No prompt is needed, and 0 is returned, when there is no document or when the modified
		// flag is missing or false.
		if (document == null)
			return 0;

		Boolean dirty = (Boolean) document.getProperty("modified");
		if (dirty == null) {
			dirty = Boolean.valueOf(false);
		}
		if (!dirty.booleanValue())
			return 0;

		int retval;

		final File file = (File) document.getProperty("file");
		// Without a file, saving in place is not offered. showOptionDialog returns the index of
		// the chosen option: 0 (Save As) maps to 2, 1 (Discard) maps to 0, and Cancel or closing
		// the dialog (-1) maps to 3.
		if (file == null) {
			final String[] options = { "Save As...", "Discard", "Cancel" };

			retval = JOptionPane.showOptionDialog(parent,
					"Document was modified, save it?", "File modified",
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, options, options[2]);
			switch (retval) {
			case JOptionPane.YES_OPTION:
				return 2;
			case JOptionPane.NO_OPTION:
				return 0;
			default:
				return 3;
			}
		} else {
			final String[] options = { "Save", "Save As...", "Discard",
					"Cancel" };
			retval = JOptionPane.showOptionDialog(parent, "File '"
					+ file.getName() + "' was modified, save it?",
					"File modified", JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, options, options[3]);
			// Here the option indexes line up with the dialog constants: 0 (Save) gives 1, 1 (Save
			// As) gives 2, 2 (Discard, equal to CANCEL_OPTION) gives 0, and 3 (Cancel) or -1 gives
			// 3.
			switch (retval) {
			case JOptionPane.YES_OPTION:
				return 1;
			case JOptionPane.NO_OPTION:
				return 2;
			case JOptionPane.CANCEL_OPTION:
				return 0;
			default:
				return 3;
			}
		}
	}

	/**
	 * save and saveAs each return 0 or 3, so callers only ever see 0 to continue or 3 to abort.
	 */
	public int saveIfNeeded() {
		final int retval = promptSaveChanges();
		switch (retval) {
		case 1:
			return save();
		case 2:
			return saveAs();
		default:
			return retval;
		}
	}

	/**
	 * A cancelled or failed save returns before loadFile can replace the unsaved text; Discard, or
	 * having nothing to save, falls through to the load.
	 */
	public void openFile(final File file) {
		final int retval = promptSaveChanges();
		switch (retval) {
		case 1:
			if (save() == 3)
				return;
			break;
		case 2:
			if (saveAs() == 3)
				return;
			break;
		case 3:
			return;
		}

		loadFile(file);
	}

	public void showOpenDialog() {
		final int retval = promptSaveChanges();
		switch (retval) {
		case 1:
			if (save() == 3)
				return;
			break;
		case 2:
			if (saveAs() == 3)
				return;
			break;
		case 3:
			return;
		}

		final String path = this.getLastUsedPath();

		JFileChooser chooser;
		// The chooser opens in the remembered directory only when that path is non-empty and
		// exists; otherwise it opens in the chooser's default directory.
		if (path.length() > 0 && new File(path).exists()) {
			chooser = new JFileChooser(path);
		} else {
			chooser = new JFileChooser();
		}
		final FileFilter[] filters = new FileFilter[0];
		final FileFilter def = null;
		if (def != null) {
			chooser.setFileFilter(def);
		}
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setAccessory(new FileChooserAccessory());

		if (chooser.showDialog(parent, "Open") == JFileChooser.APPROVE_OPTION) {
			loadFile(chooser.getSelectedFile());
		}
	}

	private File loadFile(final File file) {
		// The whole file is read into one array sized by the file's length and decoded with the
		// platform default charset, the same charset the writer in writeFile uses.
		final byte[] b = new byte[(int) file.length()];
		try {
			final FileInputStream fis = new FileInputStream(file);
			fis.read(b);
			fis.close();
		} catch (final IOException e) {
			JOptionPane.showMessageDialog(parent, "Failed to open '"
					+ file.getAbsolutePath() + "'.", "Open",
					JOptionPane.INFORMATION_MESSAGE);
			// On a read error the document keeps its old content and properties.
			return file;
		}

		try {
			text = new String(b);
			// The text is replaced before the properties are set. An earlier listener that is
			// still attached fires on this remove and insert, so the modified flag is reset
			// afterwards to make a freshly loaded file count as clean. The new listener is added
			// last so that the load itself does not mark the document.
			document.remove(0, document.getLength());
			document.insertString(0, text, null);
			document.putProperty("modified", Boolean.valueOf(false));
			document.putProperty("created", Boolean.valueOf(false));
			document.putProperty("file", file);
			document.addDocumentListener(new ModifiedListener());

			// set the 'last used path' setting
			rememberPath(file);

		} catch (final Exception e) {
			JOptionPane.showMessageDialog(parent,
					"Failed to create Editor for contents of '"
							+ file.getAbsolutePath() + "'.", "Editor",
					JOptionPane.INFORMATION_MESSAGE);
		}
		return file;
	}

	/**
	 * Saves the current document. If it is feasible it will be saved into the current file, else a 'saveAs' will be
	 * requested
	 * 
	 * @return the function result
	 */
	public int save() {
		final File file = (File) document.getProperty("file");
		if (file == null) {
			return saveAs();
		} else {
			return writeFile(file);
		}
	}

	public int saveAs() {
		File file = null;

		final String path = this.getLastUsedPath();
		JFileChooser chooser;
		if (new File(path).exists()) {
			chooser = new JFileChooser(path);
		} else {
			chooser = new JFileChooser();
		}
		FileFilter[] filters = new FileFilter[0];
		final FileFilter def = null;
		if (def != null) {
			chooser.setFileFilter(def);
		}
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		if (chooser.showDialog(parent, "Save As") == JFileChooser.APPROVE_OPTION) {
			// ensureExtension may append .sql, so the existence check runs on the adjusted file.
			file = ensureExtension(chooser.getSelectedFile());

			if (file.exists()) {
				final int retval = JOptionPane.showConfirmDialog(parent,
						"This file already exists. Do you want to overwrite it?",
						"Overwrite", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
				if (retval != JOptionPane.YES_OPTION) {
					return 3;
				}
			} else {
				// The file is created first so that writeFile's canWrite check passes, because
				// canWrite returns false for a file that does not exist yet.
				try {
					file.createNewFile();
				} catch (final IOException e) {
					JOptionPane.showMessageDialog(parent,
							"Failed to create new file.", "New File",
							JOptionPane.INFORMATION_MESSAGE);
					return 3;
				}
			}
			return (writeFile(file));
		}
		return 3;
	}

	private String getLastUsedPath() {
		// Falls back to the user's home directory when no path has been stored yet.
		return MainController.getInstance().prefs.get("lastUsedPath",
				System.getProperty("user.home"));
	}

	private void rememberPath(final File file) {
		MainController.getInstance().prefs.put("lastUsedPath",
				file.getAbsolutePath());
	}

	private int writeFile(final File file) {
		// A missing or read-only file aborts with a warning and result 3.
		if (!file.canWrite()) {
			JOptionPane.showMessageDialog(parent, "The file '"
					+ file.getAbsolutePath()
					+ "' is read-only. Access was denied", "Access Denied",
					JOptionPane.WARNING_MESSAGE);
			return 3;
		}

		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
			final OutputStreamWriter out = new OutputStreamWriter(fos);

			if (document != null) {
				out.write(document.getText(0, document.getLength()));
			} else {
				out.write(text);
			}
			// Closing the writer flushes its buffered characters into fos; without this step the
			// file could be left empty.
			out.close();
			fos.flush();
			fos.close();

			// set last used path
			rememberPath(file);

		} catch (final Exception e) {
			JOptionPane.showMessageDialog(parent, "Failed to save '"
					+ file.getAbsolutePath() + "'.", "Save",
					JOptionPane.INFORMATION_MESSAGE);
			return 3;
		}

		try {
			// After a successful write, the document counts as clean again and gets a new
			// listener, because an earlier listener removes itself on its first edit.
			document.putProperty("modified", Boolean.valueOf(false));
			document.putProperty("created", Boolean.valueOf(false));
			document.putProperty("file", file);
			document.addDocumentListener(new ModifiedListener());

		} catch (final Exception e) {
			JOptionPane.showMessageDialog(parent,
					"Failed to set document settings.", "Save",
					JOptionPane.INFORMATION_MESSAGE);
			return 3;
		}
		return 0;
	}

	private String getDefaultExtension() {
		// overall default is .sql
		return ".sql";
	}

	/**
	 * Only names that contain no dot get the extension: query becomes query.sql, while my.query
	 * and notes.txt are kept as the user chose them.
	 */
	private File ensureExtension(final File file) {
		final String ext = getDefaultExtension();
		if (ext != null && ext.length() > 0) {
			final String fileName = file.getName().toUpperCase();
			if (!fileName.endsWith(ext.toUpperCase())
					&& fileName.indexOf('.') == -1) {
				final File newFile = new File(file.getParentFile(), file
						.getName()
						+ ext);
				return newFile;
			}
		}
		return file;
	}

	public String getText() {
		return text;
	}

	public void setText(final String text) {
		this.text = text;
	}
}
