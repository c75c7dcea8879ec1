package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;

/**
 * Toolbar action that lets the user pick one directory, adds it to the tree and remembers its
 * absolute path in the "SCRIPTSFODLERS" preference.
 */
class AddDirectoryAction extends AbstractAction {

	private FileTree tree;

	public AddDirectoryAction(FileTree tree) {

		this.tree = tree;

		// setz den namen
		putValue(Action.NAME, "Add directory...");

		// setz das tooltip
		putValue(Action.SHORT_DESCRIPTION,
				"add a directory to script navigator");

		// setz das icon
		putValue(Action.SMALL_ICON, IconManager.getIcon("folder_add.png"));

	}

	@Override
	public void actionPerformed(ActionEvent arg0) {

		// ein directory-chooser
		JFileChooser chooser = new JFileChooser();
		chooser.setMultiSelectionEnabled(false);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		// zeigen, den chooser
		if (chooser.showOpenDialog(MainController.getInstance().getWindow()) == JFileChooser.APPROVE_OPTION) {

			// holen das file
			File selectedFile = chooser.getSelectedFile();

			// setze es im Tree
			tree.addFileNode(selectedFile);

			// speichere zudem in den Preferences
			String currentValue = MainController.getInstance().preferences.get(
					"SCRIPTSFODLERS", "");
			// Paths are joined with "|", with no leading separator when nothing is stored yet, so
			// "a" and then "b" give "a|b". Picking the same directory twice stores it twice.
			String newValue;

			// wenn leer
			if (currentValue == null || currentValue.length() == 0)
				newValue = selectedFile.getAbsolutePath();
			else
				newValue = currentValue + "|" + selectedFile.getAbsolutePath();

			// und speichere diese
			MainController.getInstance().preferences.put("SCRIPTSFODLERS", newValue);

		}

	}

}
