/*
 * Passes the selected group node to navigator.sortGroupsDescending through a private helper that
 * only forwards the call. The selection is cast to GroupNode, so selecting any other node type
 * throws ClassCastException.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.GroupNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public final class SortDescendingAction extends AbstractAction {

  
  public SortDescendingAction() {
    super();
    putValue(Action.NAME, "Sort Descending");
    putValue(Action.SMALL_ICON, IconManager.getIcon("sort_descending.png"));
  }

  @Override
	public void actionPerformed(ActionEvent e) {
    GroupNode node = (GroupNode) MainController.getInstance().navigator.getSelectedNode();
    sortGroupDescending(node);
  }

  private void sortGroupDescending(GroupNode node) {
    MainController.getInstance().navigator.sortGroupsDescending(node);
  }

}
