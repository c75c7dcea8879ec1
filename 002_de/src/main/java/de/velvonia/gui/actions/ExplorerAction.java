/*
 * Action that starts an explorer.exe process with "/select," followed by the home folder's
 * absolute path and a trailing separator, so Explorer opens at the application's home folder.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.DialogUtils;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.StatusDisplay;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class ExplorerAction extends AbstractAction {

	private static final Icon icon = new ImageIcon(IconManager.class.getResource("explorer.png"));

	public ExplorerAction() {
		putValue(NAME, "Open Windows-Explorer");
		putValue(SMALL_ICON, icon);
		putValue(SHORT_DESCRIPTION, "Open Windows-Explorer on Cach\u00e9 Monitor homefolder");
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// On any non-Windows system an error dialog is shown instead and no process is started.
		if (!MainController.isWindows()) {
			StatusDisplay.showErrorDialog("No Windows OS found", "Open Windows-Explorer works only on a 64Bit Windows system");
			return;
		}

		try {
			// The process is started and not waited for; only an IOException raised while starting
			// it is reported.
			new ProcessBuilder("explorer.exe", "/select," + DialogUtils.homeFolder.getAbsolutePath() + File.separator).start();
		}
		catch (IOException ex) {
			ErrorReporter.reportException(ex);
		}


	}

}
