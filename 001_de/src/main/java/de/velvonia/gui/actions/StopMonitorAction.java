/*
 * Stops the monitor service for the selected server by calling stopPatrol on MainController's
 * metadata cache, then reports the outcome in the status bar. The selection is cast to ServerNode.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.StatusDisplay;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public final class StopMonitorAction extends AbstractAction {
  
  public StopMonitorAction() {
    super();
    putValue(Action.NAME, "Stop Monitor Service");
    putValue(Action.SMALL_ICON, IconManager.getIcon("control_stop_blue.png"));
    putValue(SHORT_DESCRIPTION, "Stop Monitor-Service");
  }

  @Override
	public void actionPerformed(ActionEvent e) {
    final StatusDisplay statusBar = MainController.getInstance().statusBar;
    ServerNode node = (ServerNode) MainController.getInstance().navigator.getSelectedNode();
    try {
      MainController.getInstance().getMetadataCache().stopPatrol(node.getServer());
      // The success text follows only a normal return of stopPatrol. Any exception shows an error
      // text with the server's logical name and the exception message instead.
      statusBar.setLabelText("MonitorService on " + node.getServer().getLogicalName() + " stopped");
    }
    catch(Exception other) {
      statusBar.setLabelText("Error while stopping MonitorService on " + node.getServer().getLogicalName() + " ! Error:" + other.getMessage());
    }
  }

}
