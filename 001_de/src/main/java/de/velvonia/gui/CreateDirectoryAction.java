package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * 
 * fordert den Benutzer zur Eingabe eines Verzeichnisnamens auf und erstellt
 * ihn im aktuellen Verzeichnis. Wenn das Verzeichnis erfolgreich angelegt
 * wurde, wird der übergeordnete Pfad neu geladen und das neue Verzeichnis
 * expandiert.
 * 
 */
class CreateDirectoryAction extends AbstractAction {

	/**
	 * Enthält den Baum, innerhalb dessen ein Directory gefunden wurde
	 */
	FileTree tree;

	/**
	 * Erzeuge eine neue CreateDirectory Action
	 * 
	 * @param d
	 *            der Baum, zu dem die Action gehört
	 * 
	 */
	public CreateDirectoryAction(FileTree d) {
		tree = d;

		// setz den namen
		putValue(Action.NAME, "Create a directory...");

		// setz das tooltip
		putValue(Action.SHORT_DESCRIPTION, "Create a directory");

		// setz das icon
		putValue(Action.SMALL_ICON, IconManager.getIcon("folder_add.png"));

	}

	/**
	 * Führt den Button aus
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// Only null means the dialog was cancelled. An empty or blank name goes on to mkdir.
		String directoryName = JOptionPane.showInputDialog(MainController.getInstance().getWindow(),
				"Directory name ?");

		// wenn null wurde abgebrochen
		if (directoryName == null) {
			return;
		}

		// aktuelles verzeichnis holen
		File currentDirectory = tree.getSelectedFile();

		// und ein neues verzeichnis zusammenbauen
		File newDirectory = new File(currentDirectory, directoryName);

		// versuche das verzeichnis zu erzeugen
		if (!newDirectory.mkdir()) {

			// Every mkdir failure ends here whatever its cause, and nothing is added to the tree.
			MainController.getInstance().statusBar.setStatus("file "
					+ newDirectory.getAbsolutePath() + " already exists");

			// return abbrechen
			return;
		}

		// The selection is still the directory the new one was created in.
		TreePath path = tree.getSelectionPath();

		// A node without a parent path cannot be reloaded, so the directory is created but the
		// tree is neither refreshed nor expanded.
		if (path.getParentPath() == null)
			return;

		// task zum expandieren des neuen verzeichnisses
		ExpandCreatedDirTask expandTask = new ExpandCreatedDirTask(this,
				newDirectory);

		// aktualisiere das treemodell
		((FileTreeModel) tree.getModel()).reloadNode(path.getParentPath());

		// und expandiere dann das neue verzeichnis
		SwingUtilities.invokeLater(expandTask);

	}

}
