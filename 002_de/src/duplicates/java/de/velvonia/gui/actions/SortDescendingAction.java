/*
 * Action that hands the group node selected in the navigator to the tree manager's sortDescending,
 * which performs the sort.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.GroupTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class SortDescendingAction extends AbstractAction 
{

  /**
   * Loaded once at class initialization from a resource beside IconManager's class, so that image
   * must be on the class path for this class to load.
   */
  private static final Icon icon = new ImageIcon(IconManager.class.getResource("sort_descending.png"));

  public SortDescendingAction() 
  {
    putValue(NAME, "Sort Descending");
    putValue(SMALL_ICON, icon);
  }

  @Override
  public void actionPerformed(ActionEvent e) 
  {

    // A selection that is not a group fails this cast with ClassCastException.
    final GroupTreeNode node = (GroupTreeNode)MainController.getInstance().treeManager.getSelectedNode();

    sortDescending(node);
  }

  private void sortDescending(GroupTreeNode node)
  {
    MainController.getInstance().treeManager.sortDescending(node);
  }

}
