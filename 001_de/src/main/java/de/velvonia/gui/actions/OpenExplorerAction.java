/*
 * Opens Windows Explorer on the application's home folder, GuiUtils.CM_DIR. On other operating
 * systems it shows an error dialog instead and returns. An IOException from starting the process
 * is passed to ErrorReporter.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.GuiUtils;
import de.velvonia.gui.StatusDisplay;
import de.velvonia.gui.icons.IconManager;
import com.client.desktop.support.platform.integration.WindowsArchitecture;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;

public final class OpenExplorerAction extends AbstractAction {

  public OpenExplorerAction() {
    super();
    putValue(Action.NAME, "Open Windows-Explorer");
    putValue(Action.SMALL_ICON, IconManager.getIcon("explorer.png"));
    putValue(SHORT_DESCRIPTION, "Open Windows-Explorer on Caché Monitor homefolder");
  }

  @Override
	public void actionPerformed(ActionEvent ev) {
    if(!WindowsArchitecture.isWindows()){
      StatusDisplay.showErrorDialog("No Windows OS found", "Open Windows-Explorer works only on Windows systems");
      return;
    }
    try {
      // The folder path gets a trailing separator and is passed after the "/select," switch as a
      // single argument.
      ProcessBuilder explorer = new ProcessBuilder("explorer.exe", "/select," + GuiUtils.CM_DIR.getAbsolutePath() + File.separator);
      explorer.start();
    }
    catch(IOException ioe) {
      ErrorReporter.report(ioe);
    }
  }
}
