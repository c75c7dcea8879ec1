/*
 * Drags every selected widget by the same offset as the widget under the mouse. movementStarted
 * snapshots each start location, getOriginalLocation records the dragged widget's start point, and
 * setNewLocation applies the offset from that point to every snapshot; movementFinished clears the
 * snapshots and fires a state change once any offset was non-zero.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import org.netbeans.api.visual.action.MoveProvider;
import org.netbeans.api.visual.widget.Widget;

/**
 * MoveProvider that moves all selected widgets together with the dragged widget.
 */
class GroupMoveProvider implements MoveProvider {

    /**
     * the start location
     */
    private HashMap startLocations;
    /**
     * the original location of the dragged widget
     */
    private Point startPoint;
    /**
     * determinates if a widget has been moved
     */
    private boolean moved;
    // the controller
    final DiagramInteractionController controller;

    GroupMoveProvider(DiagramInteractionController controller) {
        this.controller = controller;
        startLocations = new HashMap();
    }

    @Override
    public void movementStarted(Widget widget) {
        for (Object o : controller.selectedWidgets) {
            final BorderedWidget w = (BorderedWidget) o;
            startLocations.put(w, w.getPreferredLocation());
        }
        // The dragged widget is added as well, so it moves even when not selected; the map keeps a
        // single entry if it already is.
        startLocations.put(widget, widget.getPreferredLocation());
    }

    @Override
    public void movementFinished(Widget widget) {
        startLocations.clear();
        startPoint = null;
        if (moved) {
            controller.editor.fireStateChanged();
        }
    }

    @Override
    public Point getOriginalLocation(Widget widget) {
        // startPoint must be set here before setNewLocation, which reads it.
        startPoint = widget.getPreferredLocation();
        return startPoint;
    }

    @Override
    public void setNewLocation(Widget widget, Point newLocation) {
        // Example: startPoint (10, 10) and newLocation (25, 5) give dx 15 and dy -5, so a widget
        // that started at (100, 100) goes to (115, 95).
        int dx = newLocation.x - startPoint.x;
        int dy = newLocation.y - startPoint.y;
        if (dx * dx + dy * dy != 0) {
            moved = true;
        }
        for (Object object : startLocations.entrySet()) {
            final Map.Entry entry = (Map.Entry) object;
            final Point loc = (Point) entry.getValue();
            ((Widget) entry.getKey()).setPreferredLocation(new Point(loc.x + dx, loc.y + dy));
        }
    }
}
