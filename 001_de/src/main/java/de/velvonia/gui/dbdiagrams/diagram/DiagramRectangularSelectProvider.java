/*
 * Turns a rectangle dragged on the empty scene into a selection of note-layer widgets. Selected
 * widgets swap their connect action for owner.moveAction and are highlighted, as
 * DiagramSelectProvider also does for single clicks. Together they keep owner.selectedWidgets in
 * step with which widgets carry the move action.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.List;

import org.netbeans.api.visual.action.RectangularSelectProvider;
import org.netbeans.api.visual.widget.Widget;

/**
 * Selects the tables and text notes that lie inside the dragged rectangle. Without Ctrl
 * the previous selection is dropped first.
 */
class DiagramRectangularSelectProvider implements RectangularSelectProvider
{
   final DiagramActions owner;

   DiagramRectangularSelectProvider(DiagramActions owner)
   {
      this.owner = owner;
   }

   @Override
   public void performSelection(Rectangle sceneSelection)
   {
      if (!DiagramController.isSnapEnabled())
      {
         // Each widget in the current selection goes back to the connect action and loses its
         // highlight before the set is emptied.
         for (final Iterator it = owner.selectedWidgets.iterator(); it.hasNext();)
         {
            final BorderedWidget widget = (BorderedWidget) it.next();
            widget.getActions().removeAction(owner.moveAction);
            widget.getActions().addAction(owner.connectAction);
            widget.setHighlighted(false);
         }
         owner.selectedWidgets.clear();
      }

      for (final Widget widget : (List<Widget>) owner.noteLayer.getChildren())
      {
         // Only bordered widgets can be selected; other children of the note layer are skipped.
         if (!(widget instanceof BorderedWidget))
            continue;

         // The client area is shifted to the widget's location, and the widget counts only when it
         // lies wholly inside the dragged rectangle.
         final Rectangle area = widget.getClientArea();
         area.setLocation(widget.getLocation());
         if (sceneSelection.contains(area))
         {
            final BorderedWidget selectable = (BorderedWidget) widget;
            // widgets that are selected already keep their actions
            if (!owner.selectedWidgets.add(selectable))
               continue;
            // The action swap lets a drag on a selected widget move the group instead of starting
            // a new relation.
            selectable.getActions().removeAction(owner.connectAction);
            selectable.getActions().addAction(owner.moveAction);
            selectable.setHighlighted(true);
         }
      }
   }
}
