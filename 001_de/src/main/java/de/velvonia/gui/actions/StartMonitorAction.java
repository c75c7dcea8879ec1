/*
 * Starts the monitor service for the server of the selected navigator node through
 * MainController's metadata cache, then reports the outcome in the status bar. The selection is
 * cast to ServerNode.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.StatusDisplay;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public final class StartMonitorAction extends AbstractAction {


  public StartMonitorAction() {
    super();
    putValue(Action.NAME, "Start Monitor Service");
    putValue(Action.SMALL_ICON, IconManager.getIcon("start_service.png"));
    putValue(SHORT_DESCRIPTION, "Start Monitor-Service");
  }

  @Override
	public void actionPerformed(ActionEvent e) {
    final StatusDisplay statusBar = MainController.getInstance().statusBar;
    ServerNode node = (ServerNode) MainController.getInstance().navigator.getSelectedNode();
    try {
      MainController.getInstance().getMetadataCache().startMonitorService(node.getServer());
      // The success text appears only once startMonitorService returns. Any exception instead
      // produces an error text with the server's logical name and the exception message.
      statusBar.setLabelText("MonitorService on " + node.getServer().getLogicalName() + " started");
    }
    catch(Exception other) {
      statusBar.setLabelText("Error while starting MonitorService on " + node.getServer().getLogicalName() + " ! Error:" + other.getMessage());
    }
  }

}
