package de.velvonia.gui;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Deletes directories off the event thread. Status messages are passed back through invokeLater.
 */
class DeleteDirectoriesTask extends SwingWorker {

	private List dirs = null;

	final DeleteAction action;

	/**
	 * Hauptkonstruktor
	 * 
	 */
	public DeleteDirectoriesTask(DeleteAction action, List dirs) {

		super();
		
		this.action = action;
		
		this.dirs = dirs;
		
	}

	@Override
	protected Object doInBackground() {

		// lösche alle gelisteten verzeichnisse
		try {
			for (Iterator iter = dirs.iterator(); iter.hasNext();) {

				File dir = (File) iter.next();

				// versuche es jetzt rekursiv zu löschen...
				if (!deleteRecursively(dir)) {

					SwingUtilities.invokeLater(new DeleteErrorReportTask(this,
							dir));

				}

			}
		} catch (Throwable e) {
			ErrorReporter.report(e);
		}

		return null;
	}
	
	/**
	 * done() runs on the event thread even after a failure or exception, so the tree is always
	 * reloaded.
	 */
	@Override
	protected void done() {
		action.tree.reloadParent();
	}

	/**
	 * Löscht ein Verzeichnis rekursiv
	 * 
	 * @param dir
	 *            das Verzeichnis, welches gelöscht werden soll
	 */
	private boolean deleteRecursively(File dir) {

		// Returns true only if dir and everything below it were removed. listFiles gives null for
		// an unreadable path, and then only dir itself is tried.
		File[] files = dir.listFiles();

		boolean failed = false;

		if (files != null) {

			for (int i = 0; i < files.length; i++) {

				// Files and symbolic links are deleted directly and links are never followed. The
				// first failure stops the walk.
				File file = files[i];

				// wenn das ein File oder ein symbolischer Link ist
				if (file.isFile() || Files.isSymbolicLink(file.toPath())) {

					// lösche es direkt
					failed = !file.delete();

					if (failed)
						break;

				} else {

					// steige in das Unterverzeichnis ab
					if (!deleteRecursively(file))
						return false;

				}
			}
		}

		// versuche am ende das verzeichnis selber zu löschen
		if (failed == false)
			return dir.delete();

		return false;
	}
}
