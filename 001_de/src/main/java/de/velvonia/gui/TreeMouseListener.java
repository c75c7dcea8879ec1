/*
 * Mouse handler for the navigator tree. Press, click and release all go to the owner's
 * showPopupMenu, because platforms raise the popup trigger on different events, and a double click
 * on a row selects its node.
 */
package de.velvonia.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class TreeMouseListener extends MouseAdapter
{
	final NavigatorController owner;

	TreeMouseListener(NavigatorController owner)
	{
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
    if (e.isPopupTrigger())
    {
    	owner.showPopupMenu(e);
    }
    else
    {
    	// getRowForLocation returns -1 away from any row, so double clicks on empty space are
    	// ignored; nodes whose isSelectable is false are skipped as well.
    	if (e.getClickCount() == 2 && owner.tree.getRowForLocation(e.getX(), e.getY()) != -1)
    	{
    		TreePath selPath = owner.tree.getPathForLocation(e.getX(), e.getY());
      		DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
      		if (node instanceof CacheTreeNode && !((CacheTreeNode) node).isSelectable())
      		{
      			return;
      		}
  			owner.selectNode((CacheTreeNode) node);
      		e.consume();
      	}
	  }
  }

  @Override
  public void mouseClicked(MouseEvent e)
  {
  	owner.showPopupMenu(e);
  }

  @Override
  public void mouseReleased(MouseEvent e)
  {
  	owner.showPopupMenu(e);
  }
}
