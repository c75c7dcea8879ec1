/*
 * Action that passes the group node selected in the server navigator to the tree manager's
 * renameGroup, which performs the rename.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.GroupTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

@SuppressWarnings("serial")
public final class RenameGroupAction extends AbstractAction 
{

  private static final Icon icon = IconManager.RENAME;

  public RenameGroupAction() 
  {
    putValue(NAME, "Rename group...");
    putValue(Action.SHORT_DESCRIPTION, "rename the selected server group");
    putValue(SMALL_ICON, icon);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Valid only when a group is selected: the cast throws ClassCastException for any other node
    // type.
    final GroupTreeNode node = (GroupTreeNode)MainController.getInstance().treeManager.getSelectedNode();
    MainController.getInstance().treeManager.renameGroup(node);
  }

}
