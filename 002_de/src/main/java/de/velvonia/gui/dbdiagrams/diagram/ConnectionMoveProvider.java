/*
 * Moves a connection's control-point widgets and snaps them to the positions of the child layer's
 * widgets, drawing dashed guide lines while a drag is under way. The call order matters:
 * captureChildLocations must fill childLocations before locationSuggested iterates it, and
 * movementStarted creates the two guide widgets that locationSuggested updates. When the drag ends
 * the guides are removed, the connection receives the controlPoints list, and the editor is told
 * the diagram changed. Snapping is skipped when DiagramController reports it suppressed.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.AlignWithMoveDecorator;
import org.netbeans.api.visual.action.MoveProvider;
import org.netbeans.api.visual.action.MoveStrategy;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.LayerWidget;
import org.netbeans.api.visual.widget.Widget;

/**
 * Move Provider for the LineWidget Connections (ControlPoints)
 */

class ConnectionMoveProvider implements MoveProvider, MoveStrategy {

    List controlPoints;
    /**
     * Keyed by control-point widget; setNewLocation looks up and changes the Point stored for the
     * dragged widget.
     */
    HashMap originalLocations;
    private AlignWithMoveDecorator decorator;
    private ConnectionWidget alignLineHorizontal;
    private ConnectionWidget alignLineVertical;
    private LayerWidget childLayer;
    private LayerWidget guideLayer;
    private ConnectionWidget connection;
    // List of points (x,y) of the child Layer's Widgets to align
    private List childLocations;
    // the controller
    final DiagramInteractionController controller;

    public ConnectionMoveProvider(DiagramInteractionController controller, ConnectionWidget connection, LayerWidget childLayer, LayerWidget guideLayer, AlignWithMoveDecorator decorator, boolean showGuideLines) {
        this.controller = controller;
        originalLocations = new HashMap();
        this.connection = connection;
        this.childLayer = childLayer;
        this.guideLayer = guideLayer;
        this.decorator = decorator;
    }


    /**
     * Captures the preferred locations of the child layer's widgets
     */
    void captureChildLocations() {
        // One point per child, in child order; the list is rebuilt on each call, so later moves of
        // those widgets are seen only after calling this again.
        List children = childLayer.getChildren();
        childLocations = new ArrayList(children.size());
        for (Object w : children) {
            Point p = ((Widget) w).getPreferredLocation();
            childLocations.add(p);
        }
    }

    @Override
    public java.awt.Point locationSuggested(final Widget w, final Point originalLocation, final Point suggestedLocation) {
        if (DiagramController.isSnapSuppressed()) {
            return suggestedLocation;
        }
        final Point grid = suggestedLocation;
        int px = grid.x;
        int py = grid.y;

        // sx and rby hold the coordinates of the child matched on x, sy and lbx those of the child
        // matched on y; minx and miny stay at MAX_VALUE when no child is within range.
        int sx = 0, rby = 0, sy = 0, lbx = 0, minx = Integer.MAX_VALUE, miny = Integer.MAX_VALUE;

        int x, y;

        for (Object child1 : childLocations) {
            final Point child = (Point) child1;

            // is the distance less than 10 and the smallest?
            x = Math.abs(child.x - px);
            // Strict < 10 with a strictly smaller distance keeps the first closest child on ties.
            // Example: suggested (103, 50) and a child at (100, 200) give an x distance of 3, so
            // sx=100 and rby=200; the y distance of 150 finds no match.
            if (x < 10 && x < minx) {
                minx = x;
                sx = child.x;
                rby = child.y;
            }
            y = Math.abs(child.y - py);
            if (y < 10 && y < miny) {
                miny = y;
                sy = child.y;
                lbx = child.x;
            }

        }

        Point loc = new Point(suggestedLocation);

        if (guideLayer != null) {
            List vertLine = Collections.EMPTY_LIST;
            if (minx < Integer.MAX_VALUE) {

                // Continuing the example, this guide runs from (106, 40) to (106, 210): 10 pixels
                // beyond both y values, offset by 6 in x.
                vertLine = Arrays.asList(new Point(sx + 6, Math.min(py, rby) - 10), new Point(sx + 6, Math.max(py, rby) + 10));

                // Only the matched axis snaps; the other coordinate keeps the suggested value.
                loc.x = sx;
            }
            // An empty list clears a guide left from an earlier step when nothing matches now.
            alignLineHorizontal.setControlPoints(vertLine, true);

            List<Point> horzLine = Collections.EMPTY_LIST;
            if (miny < Integer.MAX_VALUE) {
                horzLine = Arrays.asList(new Point(Math.min(px, lbx) - 10, sy + 6),
                        new Point(Math.max(px, lbx) + 10, sy + 6));

                loc.y = sy;
            }
            alignLineVertical.setControlPoints(horzLine, true);
        }

        return loc;
    }

    @Override
    public void movementStarted(final Widget w) {
        showGuides();
    }

    @Override
    public void movementFinished(final Widget w) {
        hideGuides();
        // controlPoints is passed as it is; this class never assigns it.
        connection.setControlPoints(controlPoints, false);
        System.out.println("[DEBUG] cp move save " + (controlPoints == null ? "null" : controlPoints.size()));
        // Diagram wurde verändert
        controller.editor.fireStateChanged();
    }

    /**
     * Shows a Horizontal and Vertial Line as Guide lines for edge alignment
     */
    private void showGuides() {
        if (guideLayer != null) {
            // Guide widgets are created once and reused on later drags.
            if (alignLineHorizontal == null) {
                alignLineHorizontal = decorator.createLineWidget(guideLayer.getScene());
            }
            if (alignLineVertical == null) {
                alignLineVertical = decorator.createLineWidget(guideLayer.getScene());
            }
            guideLayer.addChild(alignLineHorizontal);
            guideLayer.addChild(alignLineVertical);
            // Each drag starts with empty guides, so no stale line shows before the first
            // suggestion.
            alignLineHorizontal.setControlPoints(Collections.emptySet(), true);
            alignLineVertical.setControlPoints(Collections.emptySet(), true);
        }
    }

    /**
     * Removes the guide lines
     */
    private void hideGuides() {
        if (guideLayer != null) {
            guideLayer.removeChild(alignLineHorizontal);
            guideLayer.removeChild(alignLineVertical);
        }
    }

    @Override
    public Point getOriginalLocation(final Widget w) {
        // Delegates to the library's default move provider, created anew on each call.
        return ActionFactory.createDefaultMoveProvider().getOriginalLocation(w);
    }

    @Override
    public void setNewLocation(final Widget w, final Point location) {
        ActionFactory.createDefaultMoveProvider().setNewLocation(w, location);
        // Requires an entry for w; the stored Point is changed in place to the widget location
        // plus 6, the same offset the guide lines use.
        Point point = (Point) originalLocations.get(w);
        point.x = location.x + 6;
        point.y = location.y + 6;
        // Revalidating makes the connection lay itself out again with the moved point.
        connection.revalidate();
    }
}
