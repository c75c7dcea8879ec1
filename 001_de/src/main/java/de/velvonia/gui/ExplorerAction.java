/*
 * Context action that shows the tree's selected file or folder in Windows Explorer, and refuses to
 * run on anything but 64-bit Windows.
 */
package de.velvonia.gui;

import com.client.desktop.support.platform.integration.WindowsArchitecture;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;

class ExplorerAction extends AbstractAction {
	protected FileTree tree;

	public ExplorerAction(final FileTree tree) {
		this.tree = tree;
		putValue(Action.NAME, "Open Windows-Explorer");
		putValue(Action.SMALL_ICON, IconManager.getIcon("explorer.png"));
		putValue(Action.SHORT_DESCRIPTION, "Open the Windows-Explorer on selected folder");
	}

	public void actionPerformed(final ActionEvent ae) {

		// This check runs before the selection is read, so on other systems the error dialog
		// appears even when nothing is selected.
		if(!WindowsArchitecture.is64BitWindows()) {
			StatusDisplay.showErrorDialog("No Windows OS found", "Open Windows-Explorer works only on a 64Bit Windows system");
			return;
		}

		// The /select switch opens the parent folder with the entry highlighted. A path that is
		// neither a directory nor a regular file, such as one deleted since it was loaded, starts
		// nothing.
		try {
			final File selectedFile = tree.getSelectedFile();
			if(selectedFile != null)
				if (selectedFile.isDirectory())
					new ProcessBuilder("explorer.exe", "/select," + selectedFile.getAbsolutePath()).start(); //$NON-NLS-1$ //$NON-NLS-2$
				else if (selectedFile.isFile())
					new ProcessBuilder("explorer.exe", "/select," + selectedFile.getAbsolutePath()).start();

		} catch (final IOException e) {
			// A failed process start goes to the error reporter instead of propagating to the
			// caller.
			ErrorReporter.report(e);
		}
	}
}
