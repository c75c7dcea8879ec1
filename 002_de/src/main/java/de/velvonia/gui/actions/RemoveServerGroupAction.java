/*
 * Action that hands the group node selected in the server navigator to the tree manager's
 * removeGroup, which performs the removal.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.GroupTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public final class RemoveServerGroupAction extends AbstractAction 
{

  private static final Icon icon = IconManager.REMOVE_GROUP;

  public RemoveServerGroupAction() 
  {
    putValue(NAME, "Remove Server Group");
    putValue(Action.SHORT_DESCRIPTION, "remove the selected server group from server navigator");
    putValue(SMALL_ICON, icon);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The cast requires a group to be selected; any other node type throws ClassCastException.
    final GroupTreeNode node = (GroupTreeNode)MainController.getInstance().treeManager.getSelectedNode();
    MainController.getInstance().treeManager.removeGroup(node);

  }

}
