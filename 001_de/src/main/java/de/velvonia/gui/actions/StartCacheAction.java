/*
 * Starts the cache for the server of the selected navigator node through MainController's metadata
 * cache, then reports the outcome in the status bar. The selection is cast to ServerNode.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.StatusDisplay;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public final class StartCacheAction extends AbstractAction {


  public StartCacheAction() {
    super();
    putValue(Action.NAME, "Start Cache");
    putValue(Action.SMALL_ICON, IconManager.getIcon("start_service.png"));
  }

  @Override
	public void actionPerformed(ActionEvent e) {
    final StatusDisplay statusBar = MainController.getInstance().statusBar;
    ServerNode node = (ServerNode) MainController.getInstance().navigator.getSelectedNode();
    try {
      MainController.getInstance().getMetadataCache().startCache(node.getServer());
      // The success message is written only after startCache returns. Any exception replaces it
      // with an error text that carries the server's logical name and the exception message.
      statusBar.setLabelText("Cache on " + node.getServer().getLogicalName() + " started");
    }
    catch(Exception other) {
      statusBar.setLabelText("Error while starting Cache on " + node.getServer().getLogicalName() + " ! Error:" + other.getMessage());
    }
  }

}
