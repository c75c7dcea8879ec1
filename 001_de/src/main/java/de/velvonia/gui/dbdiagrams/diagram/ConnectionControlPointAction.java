/*
 * Lets the user edit a relation line's bend points with the mouse. attachTo installs this action
 * together with orthogonal routing and free dragging of control points. A left double-click on the
 * line either removes a control point within alignDistance of the click, or inserts the click into
 * the first segment closer than moveDistance. After each double-click it resets the connection's
 * AlignState actions, revalidates, and tells the controller the diagram changed.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.router.RouterFactory;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.ConnectionWidget.RoutingPolicy;
import org.netbeans.api.visual.widget.LayerWidget;
import org.netbeans.api.visual.widget.Widget;

class ConnectionControlPointAction extends WidgetAction.Adapter
{
   private DiagramController controller;
   /**
    * moveDistance (5 px) is how close a click must be to a segment to insert a point;
    * alignDistance (3 px) is the radius for removing an existing point.
    */
   private double moveDistance;
   private double alignDistance;
   private RoutingPolicy routingPolicy;

   public ConnectionControlPointAction(DiagramController controller)
   {
      super();
      this.controller = controller;
      moveDistance = 5.0d;
      alignDistance = 3.0d;
      // With UPDATE_END_POINTS_ONLY, routing moves only the end points and keeps the interior
      // control points as given.
      routingPolicy = RoutingPolicy.UPDATE_END_POINTS_ONLY;
   }

   void attachTo(ConnectionWidget cw, LayerWidget layer, List points)
   {
      cw.getActions().addAction(this);
      cw.setPaintControlPoints(false);

      // route connections orthogonally around the widgets of the given layer
      cw.setRouter(RouterFactory.createOrthogonalSearchRouter(new LayerWidget[] { layer }));

      // control points can be dragged freely
      cw.getActions().addAction(ActionFactory.createFreeMoveControlPointAction());

      cw.setRoutingPolicy(routingPolicy);
      // The policy is set before the points so the supplied points survive routing.
      cw.setControlPoints(points, false);
   }

   public WidgetAction.State mouseClicked(Widget widget, WidgetAction.WidgetMouseEvent event)
   {
      System.out.println("[DEBUG] DCLICK on W " + (widget == null ? "null" : widget.getClass().getName()));

      // Only a left double-click on a ConnectionWidget is consumed; everything else is rejected so
      // other actions in the chain can handle it.
      if (event.getButton() == MouseEvent.BUTTON1 && event.getClickCount() == 2
            && widget instanceof ConnectionWidget)
      {
         addControlPoint((ConnectionWidget) widget, event.getPoint());
         return WidgetAction.State.CONSUMED;
      }
      else
      {
         return WidgetAction.State.REJECTED;
      }
   }

   private void addControlPoint(ConnectionWidget cw, Point point)
   {
      final List points = cw.getControlPoints();

      // Edits a copy; the widget only sees the result through setControlPoints.
      final ArrayList newPoints = new ArrayList(points);

      // Example: points (0,0),(100,0); a click at (50,2) is over 3 px from both points, and 2 px
      // from the segment, so it is inserted at index 1. A click at (1,1) lies 1.41 px from (0,0),
      // which is removed instead.
      if (!removeNearbyPoint(point, newPoints, alignDistance))
      {
         int i = 0;
         Point p1 = (Point) null;

         for (final Iterator it = newPoints.iterator(); it.hasNext(); i++)
         {
            final Point p2 = (Point) it.next();
            // i is p2's index, so inserting at i places the click between p1 and p2; a click 5 px
            // or more from all segments leaves the list unchanged, yet it is still reapplied and
            // the change event fires.
            if (p1 != null)
            {
               final double distance = new Line2D.Double(p1, p2)
                     .ptSegDist(point);
               if (distance < moveDistance)
               {
                  newPoints.add(i, point);
                  break;
               }
            }
            p1 = p2;
         }
      }

      cw.setRoutingPolicy(routingPolicy);
      cw.setControlPoints(newPoints, false);
      refreshRelations(cw);
      controller.fireStateChanged();
   }

   /**
    * For each AlignState on the connection: reset, revalidate the controller, then update the
    * connection, in that order, before a final revalidation of both.
    */
   private void refreshRelations(ConnectionWidget cw)
   {
      final List actions = cw.getActions().getActions();
      for (final Iterator it = actions.iterator(); it.hasNext();)
      {
         final WidgetAction action = (WidgetAction) it.next();
         if (action instanceof AlignState)
         {
            final AlignState alignState = (AlignState) action;
            alignState.reset();
            controller.revalidate();
            alignState.updateConnection(cw);
         }
      }
      cw.revalidate();
      controller.revalidate();
   }

   /**
    * The parameter named moveDistance receives alignDistance from the caller; only the first point
    * inside the radius is removed, and the method returns right after removing, so the iterator is
    * not advanced again.
    */
   private boolean removeNearbyPoint(Point p, ArrayList points,
         double moveDistance)
   {
      for (final Iterator it = points.iterator(); it.hasNext();)
      {
         final Point point = (Point) it.next();

         if (point.distance(p) < moveDistance)
         {
            points.remove(point);
            return true;
         }
      }

      return false;
   }
}
