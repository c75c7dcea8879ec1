/*
 * Drags a widget with snap-to-neighbour alignment. captureLocations records where each child of
 * layer sits; during the drag, locationSuggested snaps x and y to any recorded position within 10
 * px and draws guide lines on parentLayer. setNewLocation moves the widget, updates the Point kept
 * for it in originalLocations, offset by 6, and revalidates the connection. On finish the guides
 * go, the connection gets controlPoints and the controller is notified. captureLocations must run
 * before the first drag, and originalLocations needs an entry for every widget moved.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.AlignWithMoveDecorator;
import org.netbeans.api.visual.action.MoveProvider;
import org.netbeans.api.visual.action.MoveStrategy;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.LayerWidget;
import org.netbeans.api.visual.widget.Widget;

class TableMoveProvider implements MoveProvider, MoveStrategy
{
   private LayerWidget layer;
   private LayerWidget parentLayer;

   private ConnectionWidget connection;
   private List childLocations;

   private AlignWithMoveDecorator decorator;
   private ConnectionWidget horizontalGuide;
   private ConnectionWidget verticalGuide;

   /**
    * Package-visible; this class only reads them, and originalLocations starts empty, so other
    * classes must fill both before a move ends.
    */
   List controlPoints;
   HashMap originalLocations;

   final DiagramActions owner;

   // constructor
   public TableMoveProvider(DiagramActions owner, ConnectionWidget connection,
         LayerWidget layer, LayerWidget parentLayer,
         AlignWithMoveDecorator decorator, boolean reg)
   {
      this.owner = owner;

      this.originalLocations = new HashMap();
      this.connection = connection;
      this.layer = layer;
      this.parentLayer = parentLayer;
      this.decorator = decorator;
   }

   /**
    * Takes a snapshot of preferred locations, including the dragged widget's own if it is a child
    * of layer; moves made later are not seen until this runs again, and until it first runs
    * childLocations is null.
    */
   void captureLocations()
   {
      final List children = layer.getChildren();
      childLocations = new ArrayList(children.size());

      for (final Iterator i = children.iterator(); i.hasNext();)
      {
         final Widget widget = (Widget) i.next();
         final Point location = widget.getPreferredLocation();
         childLocations.add(location);
      }
   }

   @Override
   public Point locationSuggested(Widget widget, Point originalLocation,
         Point suggestedLocation)
   {
      // Holding Shift turns snapping off, and the guides keep whatever points they last had.
      if (DiagramController.isShiftDown())
         return suggestedLocation;

      final Point location = suggestedLocation;
      final int x = location.x;
      final int y = location.y;

      int resultX = 0;
      int resultY1 = 0;
      int resultY = 0;
      int resultX1 = 0;
      // Integer.MAX_VALUE marks "no match yet" for each axis.
      int deltaX = 2147483647;
      int deltaY = 2147483647;

      for (final Iterator i = childLocations.iterator(); i.hasNext();)
      {
         final Point childLocation = (Point) i.next();

         // Example: suggested (103,48) with recorded (100,200) and (300,50) snaps x to 100 (delta
         // 3) and y to 50 (delta 2), giving (100,50). A distance of exactly 10 never snaps, and on
         // a tie the earlier child wins.
         int delta = Math.abs(childLocation.x - x);
         if ((delta < 10) && (delta < deltaX))
         {
            deltaX = delta;
            resultX = childLocation.x;
            resultY1 = childLocation.y;
         }

         delta = Math.abs(childLocation.y - y);
         if ((delta < 10) && (delta < deltaY))
         {
            deltaY = delta;
            resultY = childLocation.y;
            resultX1 = childLocation.x;
         }
      }

      final Point resultLocation = new Point(location);
      // Without a parentLayer no snapping happens and a copy of the suggested point is returned.
      if (parentLayer != null)
      {
         List points1 = Collections.EMPTY_LIST;
         if (deltaX < 2147483647)
         {
            // Vertical line at resultX+6 from 10 px above to 10 px below the two y values; in the
            // example it runs from (106,38) to (106,210).
            points1 = Arrays.asList(new Point[] {
                  new Point(resultX + 6, Math.min(y, resultY1) - 10),
                  new Point(resultX + 6, Math.max(y, resultY1) + 10) });

            resultLocation.x = resultX;
         }
         // An empty list hides the guide when no x match was found; the guides exist only once
         // movementStarted has run showGuides.
         horizontalGuide.setControlPoints(points1, true);

         List points2 = Collections.EMPTY_LIST;
         if (deltaY < 2147483647)
         {
            // Horizontal line at resultY+6 spanning both x values plus 10 px; in the example it
            // runs from (93,56) to (310,56).
            points2 = Arrays.asList(new Point[] {
                  new Point(Math.min(x, resultX1) - 10, resultY + 6),
                  new Point(Math.max(x, resultX1) + 10, resultY + 6) });

            resultLocation.y = resultY;
         }
         verticalGuide.setControlPoints(points2, true);
      }

      return resultLocation;
   }

   @Override
   public void movementStarted(Widget widget)
   {
      showGuides();
   }

   @Override
   public void movementFinished(Widget widget)
   {
      hideGuides();
      connection.setControlPoints(controlPoints, false);
      System.out.println("[DEBUG] cp move save " + (controlPoints == null ? "null" : Integer.valueOf(controlPoints.size())));
      owner.controller.fireStateChanged();
   }

   private void showGuides()
   {
      if (parentLayer != null)
      {
         // Guides are created once and reused; each drag adds them again and clears their points
         // so the previous drag's lines do not show.
         if (horizontalGuide == null)
            horizontalGuide = decorator.createLineWidget(parentLayer.getScene());
         if (verticalGuide == null)
            verticalGuide = decorator.createLineWidget(parentLayer.getScene());
         parentLayer.addChild(horizontalGuide);
         parentLayer.addChild(verticalGuide);
         horizontalGuide.setControlPoints(Collections.emptySet(), true);
         verticalGuide.setControlPoints(Collections.emptySet(), true);
      }
   }
   private void hideGuides()
   {
      if (parentLayer != null)
      {
         parentLayer.removeChild(horizontalGuide);
         parentLayer.removeChild(verticalGuide);
      }
   }

   @Override
   public Point getOriginalLocation(Widget widget)
   {
      // The default provider reads the widget's preferred location, and setNewLocation writes it;
      // a fresh one is made on each call.
      return ActionFactory.createDefaultMoveProvider().getOriginalLocation(widget);
   }
   @Override
   public void setNewLocation(Widget widget, Point location)
   {
      ActionFactory.createDefaultMoveProvider().setNewLocation(widget, location);
      // Changes the stored Point in place, so every holder of that object sees it; location
      // (100,50) becomes (106,56), the same 6 px offset the guides use. A widget with no entry
      // raises NullPointerException.
      final Point originalLocation = (Point) originalLocations.get(widget);
      originalLocation.x = (location.x + 6);
      originalLocation.y = (location.y + 6);

      connection.revalidate();
   }
}
