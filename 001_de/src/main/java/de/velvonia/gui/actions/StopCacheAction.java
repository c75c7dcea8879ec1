/*
 * Stops the cache for the server of the selected navigator node through MainController's metadata
 * cache and reports the outcome in the status bar. The selection is cast to ServerNode.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.StatusDisplay;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public final class StopCacheAction extends AbstractAction {
  
  public StopCacheAction() {
    super();
    putValue(Action.NAME, "Stop Cache");
    putValue(Action.SMALL_ICON, IconManager.getIcon("control_stop_blue.png"));
  }

  @Override
	public void actionPerformed(ActionEvent e) {
    final StatusDisplay statusBar = MainController.getInstance().statusBar;
    ServerNode node = (ServerNode) MainController.getInstance().navigator.getSelectedNode();
    try {
      MainController.getInstance().getMetadataCache().stopCache(node.getServer());
      // The success message is written only after stopCache returns. Any exception replaces it
      // with an error text naming the server and giving the exception message.
      statusBar.setLabelText("Cache on " + node.getServer().getLogicalName() + " stopped");
    }
    catch(Exception other) {
      statusBar.setLabelText("Error while stopping Cache on " + node.getServer().getLogicalName() + " ! Error:" + other.getMessage());
    }
  }

}
