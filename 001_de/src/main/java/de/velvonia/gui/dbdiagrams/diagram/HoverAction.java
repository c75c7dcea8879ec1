package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.event.MouseEvent;

import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.Widget;

/**
 * Reports a change of the diagram when a table or text note is pressed with the left
 * button; the press itself goes on to the other actions of the widget.
 */
class HoverAction extends WidgetAction.Adapter
{
   final DiagramActions owner;

   HoverAction(DiagramActions owner)
   {
      this.owner = owner;
   }

   @Override
   public WidgetAction.State mousePressed(Widget widget, WidgetAction.WidgetMouseEvent event)
   {
      if (widget != null && event.getButton() == MouseEvent.BUTTON1)
         owner.controller.fireStateChanged();

      return WidgetAction.State.REJECTED;
   }
}
