/*
 * Drags every selected diagram widget by the same offset as the widget under the mouse, in the
 * order the move action calls it. The order is movementStarted, then getOriginalLocation, then
 * setNewLocation for each drag step, then movementFinished. The selection is read from the shared
 * owner.selectedWidgets, and the controller is told of a change only after a real move.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Point;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.netbeans.api.visual.action.MoveProvider;
import org.netbeans.api.visual.widget.Widget;

/**
 * Moves all selected widgets together with the dragged one.
 */
class DiagramMoveProvider implements MoveProvider
{
   final DiagramActions owner;

   // start locations of the widgets that move
   private final Map startLocations = new HashMap();

   // start location of the dragged widget
   private Point startLocation;

   private boolean moved;

   DiagramMoveProvider(DiagramActions owner)
   {
      this.owner = owner;
   }

   @Override
   public void movementStarted(Widget widget)
   {
      moved = false;
      for (final Iterator it = owner.selectedWidgets.iterator(); it.hasNext();)
      {
         final Widget selected = (Widget) it.next();
         startLocations.put(selected, selected.getPreferredLocation());
      }
      // The dragged widget moves even when it is not selected; a widget that is also selected
      // keeps a single map entry.
      startLocations.put(widget, widget.getPreferredLocation());
   }

   @Override
   public void movementFinished(Widget widget)
   {
      startLocations.clear();
      startLocation = null;
      if (moved)
         owner.controller.fireStateChanged();
   }

   @Override
   public Point getOriginalLocation(Widget widget)
   {
      // This becomes the reference point for the offsets in setNewLocation, so it must be called
      // before that method.
      startLocation = widget.getPreferredLocation();
      return startLocation;
   }

   @Override
   public void setNewLocation(Widget widget, Point location)
   {
      // Each widget moves from its own start by the dragged widget's offset. For example, start
      // (100,50) and new location (130,40) give dx 30 and dy -10, so a selected widget that
      // started at (10,10) goes to (40,0).
      final int dx = location.x - startLocation.x;
      final int dy = location.y - startLocation.y;
      if (dx != 0 || dy != 0)
         moved = true;

      for (final Iterator it = startLocations.entrySet().iterator(); it.hasNext();)
      {
         final Map.Entry entry = (Map.Entry) it.next();
         final Point start = (Point) entry.getValue();
         ((Widget) entry.getKey()).setPreferredLocation(new Point(start.x + dx, start.y + dy));
      }
   }
}
