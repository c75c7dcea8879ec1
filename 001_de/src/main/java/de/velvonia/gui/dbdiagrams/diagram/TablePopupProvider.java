/*
 * Popup provider for tables: it records the widget's model object, found through the controller,
 * as selectedItem and returns the table menu, whose item then removes that node; the cast requires
 * a DiagramNode or null.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Point;

import javax.swing.JPopupMenu;

import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.widget.Widget;

class TablePopupProvider implements PopupMenuProvider
{
   final DiagramPopupMenus owner;

   TablePopupProvider(DiagramPopupMenus owner)
   {
      this.owner = owner;
   }

   @Override
   public JPopupMenu getPopupMenu(Widget widget, Point localLocation)
   {
      return showTableMenu((DiagramNode) owner.owner.findObject(widget));
   }

   private JPopupMenu showTableMenu(DiagramNode node)
   {
      owner.selectedItem = node;
      return owner.tableMenu;
   }
}
