/*
 * One listener for every diagram popup item, choosing by the type of selectedItem rather than by
 * the item. A DiagramNode is removed and a DBComment is removed. A DBRelation has its end moved
 * using the item text and clickPoint. A null or other selection does nothing.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class PopupMenuItemListener implements ActionListener
{
   final DiagramPopupMenus owner;

   PopupMenuItemListener(DiagramPopupMenus owner)
   {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      // The source is always one of the JMenuItems that DiagramPopupMenus registered this listener
      // on.
      final JMenuItem item = (JMenuItem) e.getSource();

      if (owner.selectedItem instanceof DiagramNode)
      {
         owner.owner.removeNode((DiagramNode) owner.selectedItem);
      }
      else if (owner.selectedItem instanceof DBRelation)
      {
         final DBRelation relation = (DBRelation) owner.selectedItem;
         owner.owner.moveRelationEnd(relation, item.getText(), owner.clickPoint);
      }
      else if (owner.selectedItem instanceof DBComment)
      {
         owner.owner.removeComment((DBComment) owner.selectedItem);
      }
   }
}
