/*
 * Opens the system management web page of the server selected in the navigator in the default
 * browser. It does nothing unless a ServerNode is selected and that server reports a web server.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.StatusDisplay;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.AbstractAction;
import javax.swing.Action;

public final class OpenManagementPortalAction extends AbstractAction {


  public OpenManagementPortalAction() {
    super();
    putValue(Action.NAME, "Open Caché Management Portal...");
    putValue(Action.SMALL_ICON, IconManager.getIcon("mgm_portal.png"));
  }

  @Override
	public void actionPerformed(ActionEvent e) {
    final StatusDisplay statusBar = MainController.getInstance().statusBar;
    if(!(MainController.getInstance().navigator.getSelectedNode() instanceof ServerNode)){
      return;
    }
    ServerNode selectedServer = (ServerNode) MainController.getInstance().navigator.getSelectedNode();
    try {
      Server server = selectedServer.getServer();
      if(server.hasWebserver()) {
        StringBuilder url = new StringBuilder();
        // The page path is appended directly to getWebserverUrl(), with no separator added between
        // them.
        url.append(server.getWebserverUrl()).append("/csp/sys/UtilHome.csp");
        Desktop.getDesktop().browse(new URI(url.toString()));
      }
    }
    catch(Exception other) {
      other.printStackTrace();
      // Any failure, such as a malformed URI or an error launching the browser, is printed to the
      // console and summarised in the status bar with the server's logical name.
      statusBar.setLabelText("Error while opening Systemsmanagement Portal on " + selectedServer.getServer().getLogicalName() + " ! Error:" + other.getMessage());
    }
  }

}
