package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 *
 * Opens the selected file with the application associated by the desktop.
 *
 */
class OpenWithAction extends AbstractAction {
	private final Icon icon = IconManager.getIcon("application.png"); //$NON-NLS-1$

	protected FileTree tree = null;

	public OpenWithAction(final FileTree tree) {

		this.tree = tree;

		final String message = "Open file with associated app...";
		this.putValue(Action.NAME, message);
		this.putValue(Action.SHORT_DESCRIPTION, "Open the file with the associated app");
		this.putValue(Action.SMALL_ICON, this.icon);
	}

	/**
	 * Opens the selected file with its associated application.
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 * @param e the action event
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		final File selectedFile = tree.getSelectedFile();
		// No selection does nothing.
		if (selectedFile == null) {
			return;
		}

		try {
				// Opens the file with the platform's associated application. An IOException, for
				// example when no association exists, is only printed.
				Desktop.getDesktop().open(selectedFile);

		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

}
