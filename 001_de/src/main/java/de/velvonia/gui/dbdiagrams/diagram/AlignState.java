package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.Widget;

/**
 * Hover state of tables and relations: a table under the mouse is highlighted, a relation
 * under the mouse shows its control points as handles, and the inner handles can be
 * dragged (aligned to the other handles) to change the route of the relation.
 */
class AlignState extends WidgetAction.Adapter
{
   final DiagramActions owner;

   // the table or relation under the mouse
   private Widget hoveredWidget;

   // moves the handles of the hovered relation
   private TableMoveProvider moveProvider;

   AlignState(DiagramActions owner)
   {
      this.owner = owner;
   }

   @Override
   public WidgetAction.State mouseExited(Widget widget, WidgetAction.WidgetMouseEvent event)
   {
      if (widget instanceof AbstractTableWidget)
      {
         registerTable(widget);
         return WidgetAction.State.CONSUMED;
      }
      if (widget instanceof ConnectionWidget)
      {
         registerRelation(widget);
         return WidgetAction.State.CONSUMED;
      }
      return WidgetAction.State.REJECTED;
   }

   @Override
   public WidgetAction.State mouseMoved(Widget widget, WidgetAction.WidgetMouseEvent event)
   {
      if (widget == null)
         return WidgetAction.State.REJECTED;

      if (!(widget instanceof AbstractTableWidget))
      {
         // bring the handle nearest to the mouse to the front
         final Point point = event.getPoint();
         final List handles = new ArrayList(owner.backgroundLayer.getChildren());
         if (!handles.isEmpty())
         {
            final Widget first = (Widget) handles.get(0);
            first.bringToFront();
            double nearest = point.distance(handleCenter(first));

            for (final Iterator it = handles.iterator(); it.hasNext();)
            {
               final Widget handle = (Widget) it.next();
               final double distance = point.distance(handleCenter(handle));
               if (distance < nearest)
               {
                  handle.bringToFront();
                  nearest = distance;
               }
            }
         }
      }

      if (owner.moveCount != 2)
         setHovered(widget);

      if (hoveredWidget != null && hoveredWidget != widget)
      {
         reset();
         setHovered(widget);
      }

      owner.moveCount = 2;
      return WidgetAction.State.CONSUMED;
   }

   private static Point handleCenter(Widget handle)
   {
      final Point location = handle.getPreferredLocation();
      return new Point(location.x + 5, location.y + 5);
   }

   /** Ends the hover state of the table or relation that is hovered. */
   void reset()
   {
      if (hoveredWidget instanceof AbstractTableWidget)
         registerTable(hoveredWidget);
      if (hoveredWidget instanceof ConnectionWidget)
         registerRelation(hoveredWidget);

      hoveredWidget = null;
   }

   private void setHovered(Widget widget)
   {
      hoveredWidget = widget;

      if (widget instanceof ConnectionWidget)
         updateConnection(widget);
      if (widget instanceof AbstractTableWidget)
      {
         widget.setBackground(DiagramActions.gridColor);
         widget.setForeground(Color.WHITE);
      }
   }

   /** Shows the table in its normal colours. */
   void registerTable(Widget widget)
   {
      widget.setBackground(Color.WHITE);
      widget.setForeground(Color.BLACK);
   }

   /** Shows the relation without its handles. */
   void registerRelation(Widget widget)
   {
      final ConnectionWidget connection = (ConnectionWidget) widget;
      connection.setForeground(Color.BLACK);
      connection.setPaintControlPoints(false);

      owner.backgroundLayer.removeChildren();
      moveProvider = null;

      connection.revalidate();
   }

   /** Shows the control points of the relation as handles; the inner ones can be dragged. */
   void updateConnection(Widget widget)
   {
      owner.backgroundLayer.removeChildren();

      final ConnectionWidget connection = (ConnectionWidget) widget;
      connection.setForeground(DiagramActions.gridColor);
      connection.setPaintControlPoints(true);

      final List controlPoints = connection.getControlPoints();
      if (controlPoints.isEmpty())
         return;

      moveProvider = new TableMoveProvider(owner, connection, owner.backgroundLayer,
            owner.connectionLayer, DiagramActions.alignDecorator, true);
      moveProvider.controlPoints = controlPoints;
      final WidgetAction moveAction = ActionFactory.createMoveAction(moveProvider, moveProvider);

      final int last = controlPoints.size() - 1;
      int i = 0;
      for (final Iterator it = controlPoints.iterator(); it.hasNext(); i++)
      {
         final Point controlPoint = (Point) it.next();
         final Widget handle = owner.controller.getWidget(11);
         handle.setPreferredLocation(new Point(controlPoint.x - 6, controlPoint.y - 6));

         if (i == 0 || i == last)
         {
            // the end points stay at their tables
            handle.setForeground(Color.BLACK);
         }
         else
         {
            handle.getActions().addAction(moveAction);
            handle.setForeground(DiagramActions.gridColor);
         }

         owner.backgroundLayer.addChild(handle);
         moveProvider.originalLocations.put(handle, controlPoint);
      }
      moveProvider.captureLocations();
   }
}
