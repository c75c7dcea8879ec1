package de.velvonia.gui.dbdiagrams.diagram;

import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.Widget;

/**
 * Mouse action of the empty diagram area: remembers where the mouse was pressed (the place
 * for a new text note from the popup menu) and ends the hover highlight of a table or
 * relation when the mouse moves onto the empty area.
 */
class DiagramCanvasAction extends WidgetAction.Adapter
{
   final DiagramActions owner;

   DiagramCanvasAction(DiagramActions owner)
   {
      this.owner = owner;
   }

   @Override
   public WidgetAction.State mousePressed(Widget widget, WidgetAction.WidgetMouseEvent event)
   {
      owner.controller.getStateAt(event.getPoint());

      // the rectangular selection and the popup menu of the scene need the press too
      return WidgetAction.State.REJECTED;
   }

   @Override
   public WidgetAction.State mouseMoved(Widget widget, WidgetAction.WidgetMouseEvent event)
   {
      if (owner.moveCount == 2)
         owner.alignState.reset();

      owner.moveCount = 1;
      return WidgetAction.State.CONSUMED;
   }
}
