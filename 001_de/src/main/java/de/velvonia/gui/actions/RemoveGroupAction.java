/*
 * Removes the group node selected in the navigator by handing it to navigator.deleteGroup. The
 * selection must be a GroupNode: the cast throws ClassCastException for any other node type, while
 * a null selection is passed on as null.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.GroupNode;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public final class RemoveGroupAction extends AbstractAction {

  
  public RemoveGroupAction() {
    super();
    putValue(Action.NAME, "Remove Server Group");
    putValue(SHORT_DESCRIPTION, "remove the selected server group from server navigator");
    putValue(Action.SMALL_ICON, IconManager.getIcon("folder_delete.png"));
  }

  @Override
	public void actionPerformed(ActionEvent e) {
    GroupNode node = (GroupNode) MainController.getInstance().navigator.getSelectedNode();
    MainController.getInstance().navigator.deleteGroup(node);
  }

}
