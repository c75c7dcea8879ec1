/*
 * Highlights the table node or connection under the mouse. For a hovered connection, it shows
 * square handles on the shared control-point layer, and the inner handles can be dragged to move
 * control points. mouseMoved brings the handle nearest the pointer to the front, then moves the
 * highlight to the current widget and sets movement.selectionFlag to 2. mouseExited restores node
 * or edge styling directly, while unsetHovering hands restoring to
 * movement.hoveringFinishedAction. Each handle is mapped to its control point in
 * controlPointsProvider.mapa before registerPoints is called.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.action.WidgetAction.Adapter;
import org.netbeans.api.visual.action.WidgetAction.State;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.Widget;

class WidgetHoverNotElementAction extends Adapter {

    /**
     * The one widget last passed to setHoovering; unsetHovering clears it.
     */
    private Widget hoveredWidget;
    /**
     * Built for each hovered connection that has control points, and dropped when that connection
     * is unhovered.
     */
    private GAlignWithMoveStrategyProvider controlPointsProvider;
    final GraphUtilMovement movement;
    private static final boolean assertionsDisabled =
            !GraphUtilMovement.class.desiredAssertionStatus();

    WidgetHoverNotElementAction(GraphUtilMovement movement) {
        super();
        this.movement = movement;
    }

    @Override
    public State mouseExited(Widget widget, WidgetAction.WidgetMouseEvent event) {
        // Only DBWidget and ConnectionWidget are handled; any other widget is REJECTED so other
        // actions can take the event.
        if (widget instanceof DBWidget) {
            unsetHoveringNode(widget);
            return State.CONSUMED;
        }
        if (widget instanceof ConnectionWidget) {
            unsetHoveringEdge(widget);
            return State.CONSUMED;
        }
        return State.REJECTED;
    }

    @Override
    public State mouseMoved(Widget widget, WidgetAction.WidgetMouseEvent event) {
        if (widget == null) {
            return State.REJECTED;
        } else
            if (!(widget instanceof DBWidget)) {

            Point pm = event.getPoint();
            // Copying the children lets bringToFront reorder the layer during the loop.
            List<Widget> list = new ArrayList<Widget>(movement.controlPointsMovementLayer.getChildren());
            if (!list.isEmpty()) {
                double nearest;
                Widget nearestWidget;


                nearestWidget = list.get(0);
                nearestWidget.bringToFront();
                // distances are measured from the middle of the control point square
                Point pt = nearestWidget.getPreferredLocation();
                pt.x += 5;
                pt.y += 5;
                // A handle at (100,40) is measured from (105,45); a pointer at (108,49) is 5 away.
                nearest = pm.distance(pt);

                for (Widget w : list) {
                    Widget w0 = w;
                    Point wp = w0.getPreferredLocation();
                    wp.x += 5;
                    wp.y += 5;
                    double dst = pm.distance(wp);

                    // The strict comparison keeps the earlier handle on ties, so the first one
                    // never beats itself.
                    if (dst < nearest) {
                        nearest = dst;
                        (nearestWidget = w0).bringToFront();
                    }
                }

            }

        }

        // Until the flag reaches 2, every move highlights the current widget again.
        if (movement.selectionFlag != 2) {
            setHoovering(widget);
        }


        // Once the flag is 2, a change of widget restores the old highlight before applying the
        // new one; with no previous widget, nothing is highlighted.
        if (hoveredWidget != null && hoveredWidget != widget) {
            unsetHovering();
            setHoovering(widget);

        }

        movement.selectionFlag = 2;
        return State.CONSUMED;
    }

    void unsetHovering() {
        if (hoveredWidget != null) {
            Widget w0 = hoveredWidget;
            if (w0 instanceof DBWidget) {
                // Restoring goes through movement.hoveringFinishedAction, not this action's own
                // unset methods.
                movement.hoveringFinishedAction.unsetHoveringNode(w0);
            }
            if (w0 instanceof ConnectionWidget) {
                movement.hoveringFinishedAction.unsetHoveringEdge(w0);
            }
            if (!assertionsDisabled && hoveredWidget == null) {
                throw new java.lang.AssertionError();
            }
        }
        hoveredWidget = null;
    }

    /**
     * A null widget is ignored; a widget that is neither kind is still recorded but gets no
     * styling.
     */
    void setHoovering(Widget widget) {
        if (widget == null) {
            return;
        }
        hoveredWidget = widget;
        if (widget instanceof ConnectionWidget) {
            setHoverEdge(widget);
        }
        if (widget instanceof DBWidget) {
            setHoverNode(widget);
        }
    }

    void unsetHoveringNode(Widget widget) {
        widget.setBackground(Color.WHITE);
        widget.setForeground(Color.BLACK);
        widget.paint();
    }

    void unsetHoveringEdge(Widget widget) {

        ConnectionWidget cwidget = (ConnectionWidget) widget;
        widget.setForeground(Color.BLACK);
        cwidget.setPaintControlPoints(false);
        // This clears every handle on the layer, not only the ones for this edge.
        movement.controlPointsMovementLayer.removeChildren();
        if (controlPointsProvider != null) {
            controlPointsProvider = null;
        }
        // Revalidating the widget and then the scene makes the removed handles and colors show.
        widget.revalidate();
        movement.graphControler.validateScene();

    }

    void setHoverEdge(Widget widget) {

        // Old handles are cleared first, so only one connection's handles exist at a time.
        movement.controlPointsMovementLayer.removeChildren();

        ConnectionWidget cwidget = (ConnectionWidget) widget;
        widget.setForeground(GraphUtilMovement.COLOR_HOVER);
        cwidget.setPaintControlPoints(true);
        List list = cwidget.getControlPoints();
        // With no control points, the edge is still recolored, but no handles or provider are
        // made.
        if (list.isEmpty()) {
            return;
        }
        controlPointsProvider = new GAlignWithMoveStrategyProvider(movement,
                cwidget, movement.controlPointsMovementLayer,
                movement.drawLayer, GraphUtilMovement.ALIGN_WITH_MOVE_DECORATOR_DEFAULT,
                true);
        controlPointsProvider.controlPoints = list;

        // One move action is shared by every inner handle.
        WidgetAction akcja = ActionFactory.createMoveAction(controlPointsProvider,
                controlPointsProvider);
        int i = 0;
        // With four points, indices 0 and 3 become black fixed handles, and indices 1 and 2 get
        // the move action.
        int v = list.size() - 1;

        Iterator iterator = list.iterator();
        Point p;
        Widget w;
        while (iterator.hasNext()) {
            w = movement.graphControler.createWidgetSquare(11);
            // The offset of 6 roughly centers the 11-pixel square on the point.
            w.setPreferredLocation(new Point(
                    (p = (Point) iterator.next()).x - 6, p.y - 6));

            // the end points of the connection cannot be moved
            if (i == 0 || i == v) {
                w.setForeground(Color.BLACK);
            } else {
                w.getActions().addAction(akcja);
                w.setForeground(GraphUtilMovement.COLOR_HOVER);
            }

            ++i;
            movement.controlPointsMovementLayer.addChild(w);
            // Each handle maps to the very Point object from the connection's list.
            controlPointsProvider.mapa.put(w, p);
        }
        // Called after every handle has been mapped.
        controlPointsProvider.registerPoints();
    }

    void setHoverNode(Widget widget) {
        widget.setBackground(GraphUtilMovement.COLOR_HOVER);
        widget.setForeground(Color.WHITE);
        
    }
    
}
