/*
 * Action that removes the server selected in the navigator tree; both the menu event and direct
 * callers of removeServer hand the node to the tree manager, which does the removal.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public final class RemoveServerAction extends AbstractAction 
{

  private static final Icon icon = IconManager.REMOVE_SERVER;

  public RemoveServerAction() 
  {
    putValue(NAME, "Remove Server");
    putValue(Action.SHORT_DESCRIPTION, "remove the selected server from server navigator");
    putValue(SMALL_ICON, icon);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The cast assumes the current selection is a ServerNode; any other node type throws
    // ClassCastException.
    removeServer((ServerNode)MainController.getInstance().treeManager.getSelectedNode() );   
  }

  public void removeServer(ServerNode node) 
  {
    MainController.getInstance().treeManager.removeServer(node);
  }
}
