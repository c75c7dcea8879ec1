package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.action.WidgetAction.State;
import org.netbeans.api.visual.action.WidgetAction.WidgetMouseEvent;
import org.netbeans.api.visual.router.RouterFactory;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.ConnectionWidget.RoutingPolicy;
import org.netbeans.api.visual.widget.LayerWidget;
import org.netbeans.api.visual.widget.Widget;

/**
 * Control points for moving the stroke of connectionWidgets
 */
class ControlPointAction extends WidgetAction.Adapter {

    // the canvas where to add the control points
    private DiagramController editor;
    /**
     * Tolerances in pixels: a double-click within 3 of an existing point removes it, and one
     * within 5 of a segment inserts a point.
     */
    private double segmentTolerance, endpointTolerance;
    private RoutingPolicy routingPolicy;

    public ControlPointAction(DiagramController editor) {
        this.editor = editor;
        segmentTolerance = 5D;
        endpointTolerance = 3D;
        routingPolicy = RoutingPolicy.UPDATE_END_POINTS_ONLY;
    }

    /**
     * Register Widget and set first Controld Points
     *
     * @param widget ConnectionWidget to attach
     * @param layer  layer of the attached Connection
     * @param cpoint Initial control point positions
     */
    void attach(ConnectionWidget widget, LayerWidget layer, List cpoint) {
        widget.getActions().addAction(this);
        widget.setPaintControlPoints(false);
        // Orthogonal routing around the layer's widgets. UPDATE_END_POINTS_ONLY keeps the given
        // control points and lets the router adjust only the ends.
        widget.setRouter(RouterFactory.createOrthogonalSearchRouter(layer));
        // This action is added before the free-move control-point action, so double-clicks reach
        // it first.
        widget.getActions().addAction(ActionFactory.createFreeMoveControlPointAction());
        widget.setRoutingPolicy(routingPolicy);
        widget.setControlPoints(cpoint, false);
    }

    @Override
    public State mouseClicked(Widget widget, WidgetMouseEvent event) {
        System.out.println("[DEBUG] DCLICK on W " + (widget == null ? "null" : widget.getClass().getName()));
        // Only a left double-click directly on a connection edits points; anything else is
        // rejected for later actions.
        if (event.getButton() == MouseEvent.BUTTON1 && event.getClickCount() == 2 && widget instanceof ConnectionWidget) {
            insertControlPoint((ConnectionWidget) widget, event.getPoint());
            return State.CONSUMED;
        }
        return State.REJECTED;
    }

    /**
     * Adds a control point to the ConnectionWidget by the segments between two points
     *
     * @param w  ConnectionWidget to add CP
     * @param lp the location of the MouseEvent
     */
    private void insertControlPoint(ConnectionWidget w, Point lp) {
        final ArrayList points = new ArrayList(w.getControlPoints());

        // A click on an existing point toggles it off instead of adding a new one.
        boolean nearPoint = removeNearPoint(lp, points, endpointTolerance);

        if (!nearPoint) {
            Point last = null;
            int i = 0;

            // Walks consecutive pairs, and i is the index of current, so inserting at i puts lp
            // between last and current. Example: with A,B,C, a click near B–C gives A,B,lp,C.
            for (Object point1 : points) {
                Point current = (Point) point1;
                if (last != null) {
                    final Line2D.Double line = new Line2D.Double(last, current);
                    final double distance = line.ptSegDist(lp);

                    // Only the first segment within tolerance gets the point. A click far from
                    // every segment leaves the list as it was but still refreshes and fires a
                    // change.
                    if (distance < segmentTolerance) {
                        points.add(i, lp);
                        break;
                    }
                }
                last = current;
                i++;
            }
        }
        w.setRoutingPolicy(routingPolicy);
        w.setControlPoints(points, false);
        refreshConnection(w);
        // Diagram wurde verändert
        editor.fireStateChanged();
    }

    /**
     * Refreshes the Connection
     *
     * @param cw the connection widget
     */
    private void refreshConnection(ConnectionWidget cw) {
        // Each hover action clears its hover and redraws its handles, so the shown control points
        // match the new list.
        for (Object action : cw.getActions().getActions()) {
            if (action instanceof ConnectionHoverAction) {
                final ConnectionHoverAction ca = (ConnectionHoverAction) action;
                ca.clearHover();
                editor.revalidate();
                ca.showControlPoints(cw);
            }
        }
        cw.revalidate();
        editor.revalidate();
    }

    /**
     * If the new CP is near an existing CP then remove the displayed Point
     *
     * @param lp        Point of the Mouseevent
     * @param points    list of existing CPs
     * @param tolerance maximum distance between lp and the existiing points
     * @return true if a point was removed
     */
    private boolean removeNearPoint(Point lp, ArrayList points, double tolerance) {
        // Removes at most one point, the first within tolerance in list order; returning right
        // after remove avoids iterating the modified list.
        for (Object point : points) {
            Point location = (Point) point;
            if (location.distance(lp) < tolerance) {
                points.remove(location);
                return true;
            }
        }
        return false;
    }
}
