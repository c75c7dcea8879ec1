package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Point;

import org.netbeans.api.visual.action.SelectProvider;
import org.netbeans.api.visual.widget.Widget;

/**
 * Selects tables and text notes: with Ctrl held down a click adds the widget to the
 * selection or takes it out again. Selected widgets carry the group move action.
 */
class DiagramSelectProvider implements SelectProvider
{
   final DiagramActions owner;

   DiagramSelectProvider(DiagramActions owner)
   {
      this.owner = owner;
   }

   @Override
   public boolean isAimingAllowed(Widget widget, Point localLocation, boolean invertSelection)
   {
      return false;
   }

   @Override
   public boolean isSelectionAllowed(Widget widget, Point localLocation, boolean invertSelection)
   {
      return widget instanceof TableWidget || widget instanceof CommentWidget;
   }

   @Override
   public void select(Widget widget, Point localLocation, boolean invertSelection)
   {
      if (widget instanceof BorderedWidget)
      {
         // a multiple selection needs the Ctrl key
         if (!DiagramController.isSnapEnabled())
            return;

         final BorderedWidget selectable = (BorderedWidget) widget;
         final boolean select = !owner.selectedWidgets.contains(selectable);
         if (select)
         {
            widget.getActions().removeAction(owner.connectAction);
            widget.getActions().addAction(owner.moveAction);
            owner.selectedWidgets.add(selectable);
         }
         else
         {
            owner.selectedWidgets.remove(selectable);
            widget.getActions().removeAction(owner.moveAction);
            widget.getActions().addAction(owner.connectAction);
         }
         selectable.setHighlighted(select);
      }
      else
      {
         owner.selectedWidgets.clear();
      }
   }
}
