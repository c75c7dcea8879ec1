/*
 * Handles mouse hover over table widgets and connection widgets: a hovered table is recolored, and
 * a hovered connection shows its control points as handle widgets in the controller's node layer.
 * One widget is tracked as hovered at a time, and moving onto another widget first restores the
 * previous one. Inner handles carry a move action backed by a ConnectionMoveProvider, while end
 * handles stay fixed. Leaving a widget undoes its hover look, and hiding control points empties
 * the node layer.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.Widget;

class ConnectionHoverAction extends WidgetAction.Adapter
  {
    /**
     * The widget whose hover look is currently applied, or null.
     */
    private Widget hoveredWidget;
    /**
     * Provider for the handles currently shown; replaced each time showControlPoints creates
     * handles and dropped when they are hidden.
     */
    private ConnectionMoveProvider controlPointAction;
    final DiagramInteractionController diagram;

    ConnectionHoverAction(DiagramInteractionController diagram)
      {
        this.diagram = diagram;
      }

    /**
     * Tables get a white background and black text back and connections lose their handles; other
     * widgets are rejected so that other actions can handle the event.
     */
    public State mouseExited(Widget widget, WidgetMouseEvent event)
      {
        if (widget instanceof TableWidget2)
          {
            resetWidgetColors(widget);
            return State.CONSUMED;
          }
        else if (widget instanceof ConnectionWidget)
          {
            hideControlPoints(widget);
            return State.CONSUMED;
          }
        return State.REJECTED;
      }

    public State mouseMoved(Widget widget, WidgetMouseEvent event)
      {
        if (widget == null)
          return State.REJECTED;
        if (!(widget instanceof TableWidget2))
          {
            // bring the node nearest to the mouse position to the front
            Point point = event.getPoint();
            // The children are copied before the loop because bringToFront changes the order of
            // the layer's children.
            List<Widget> widgets = new ArrayList<Widget>(diagram.nodeLayer.getChildren());
            if (!(widgets.isEmpty()))
              {
                Widget topWidget = widgets.get(0);
                topWidget.bringToFront();

                // Each node is measured from a point 5 pixels right of and below its preferred
                // location; for handles that showControlPoints placed 6 pixels up and left, this
                // is one pixel off the control point.
                Point topLocation = topWidget.getPreferredLocation();
                topLocation.x += 5;
                topLocation.y += 5;

                double bestDistance = point.distance(topLocation);

                Point loc;
                // Each node closer than the best so far is raised, so the nearest one ends up on
                // top; with distances 8, 3 and 5, the first and second are raised and the second
                // stays in front.
                for (Widget w : widgets)
                  {
                    loc = w.getPreferredLocation();
                    loc.x += 5;
                    loc.y += 5;
                    double curDistance = point.distance(loc);

                    if (curDistance < bestDistance)
                      {
                        w.bringToFront();
                        bestDistance = curDistance;
                      }
                  }
              }
          }

        // While the controller's mode is not 2, the widget under the mouse is marked as hovered;
        // mode is set to 2 below.
        if (diagram.mode != 2)
          {
            setHover(widget);
          }

        // When the mouse moves from one hovered widget to another, the old one is restored before
        // the new one is marked.
        if ((hoveredWidget != null) && (hoveredWidget != widget))
          {
            clearHover();
            setHover(widget);
          }
        diagram.mode = 2;
        return State.CONSUMED;
      }

    /**
     * Undoes the hover look through the controller's connectionAction, chosen by the widget's
     * type, and then forgets the widget.
     */
    void clearHover()
      {
        if (hoveredWidget != null)
          {
            Widget w = hoveredWidget;
            if (w instanceof TableWidget2)
              {
                diagram.connectionAction.resetWidgetColors(w);
              }
            if (w instanceof ConnectionWidget)
              {
                diagram.connectionAction.hideControlPoints(w);
              }

            assert (hoveredWidget != null);
          }
        hoveredWidget = null;
      }

    /**
     * Connections show their control points and tables are highlighted; any other non-null widget
     * is still recorded as hovered.
     */
    void setHover(Widget widget)
      {
        if (widget == null)
          return;

        hoveredWidget = widget;
        if (widget instanceof ConnectionWidget)
          {
            showControlPoints(widget);
          }
        if (widget instanceof TableWidget2)
          {
            highlightWidget(widget);
          }
      }

    void resetWidgetColors(Widget widget)
      {
        widget.setBackground(Color.WHITE);
        widget.setForeground(Color.BLACK);
        widget.paint();
      }

    /**
     * Removes every child of the node layer, not only this connection's handles, and then redraws
     * page breaks through the editor.
     */
    void hideControlPoints(Widget widget)
      {
        ConnectionWidget linkWidget = (ConnectionWidget) widget;
        widget.setForeground(Color.BLACK);
        linkWidget.setPaintControlPoints(false);

        diagram.nodeLayer.removeChildren();

        if (controlPointAction != null)
          {
            controlPointAction = null;
          }

        widget.revalidate();

        diagram.editor.drawPageBreaks();
      }

    void highlightWidget(Widget widget)
      {
        widget.setBackground(DiagramInteractionController.dividerColor);
        widget.setForeground(Color.WHITE);
      }

    void showControlPoints(Widget widget)
      {
        // Old handles are cleared first so that only this connection's handles remain.
        diagram.nodeLayer.removeChildren();
        ConnectionWidget linkWidget = (ConnectionWidget) widget;
        widget.setForeground(DiagramInteractionController.dividerColor);
        linkWidget.setPaintControlPoints(true);

        List<Point> controlPoints = linkWidget.getControlPoints();
        // A connection without control points is still recolored and set to paint its control
        // points, but it gets no handles.
        if (controlPoints.isEmpty())
          return;

        // The same provider serves as both strategy and provider of one move action shared by all
        // inner handles, and it receives the connection's control point list.
        controlPointAction = new ConnectionMoveProvider(diagram, linkWidget, diagram.nodeLayer,
                diagram.connectionLayer, DiagramInteractionController.alignDecorator, true);
        controlPointAction.controlPoints = controlPoints;
        WidgetAction moveAction = ActionFactory.createMoveAction(controlPointAction, controlPointAction);
        int counter = 0;
        int lastIndex = controlPoints.size() - 1;

        for (Point cp : controlPoints)
          {
            Widget newWidget = diagram.editor.createSpacer(11);
            // Each handle is placed 6 pixels up and to the left of its control point.
            newWidget.setPreferredLocation(new Point(cp.x - 6, cp.y - 6));
            // the end points stay fixed, only inner control points are movable
            if ((counter == 0) || (counter == lastIndex))
              {
                newWidget.setForeground(Color.BLACK);
              }
            else
              {
                newWidget.getActions().addAction(moveAction);
                newWidget.setForeground(DiagramInteractionController.dividerColor);
              }
            counter++;
            diagram.nodeLayer.addChild(newWidget);
            // Maps each handle to the control point it stands for.
            controlPointAction.originalLocations.put(newWidget, cp);
          }
        // Called once, after all handles are in the node layer.
        controlPointAction.captureChildLocations();
      }
  }
