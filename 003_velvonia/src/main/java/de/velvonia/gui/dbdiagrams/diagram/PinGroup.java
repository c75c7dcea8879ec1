/*
 * Keeps an ordered list of tiny pin widgets inside one slot of a pin column, with a true/false
 * state for each pin held in a map keyed by the pin widget. Every add, remove, move or
 * de-duplication calls rearangeLocations, which spreads the pins evenly down the slot's height.
 * paintWidget reads each pin's location and state to draw a connector mark at the pin's height.
 * The list and the map must stay in step, because painting and getPinState look up the state of
 * every listed pin.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.netbeans.api.visual.layout.LayoutFactory;
import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;

class PinGroup extends Widget {

    /**
     * The list order is the vertical order, and positions in it are the indexes used by getPin,
     * setRelationType and indexOf.
     */
    private List pins;
    /**
     * True draws a short vertical tick; false draws two converging lines plus a small hollow
     * circle.
     */
    private HashMap pinsState;
    // true when the group belongs to the left column
    private boolean mp;
    /**
     * Replaced by a fresh array sized to the current pin count on each updatePinPosition call.
     */
    private Widget[] _tempTableSortieren;

    PinGroup(Scene scene, boolean mp) {
        super(scene);
        pins = new ArrayList();
        pinsState = new HashMap();
        this.mp = mp;
        // 16 by 15 pixels; the absolute layout places children exactly at the preferred locations
        // set by rearangeLocations.
        setPreferredSize(new Dimension(Pins.WIDTH, Pins.P_HEIGHT));
        setLayout(LayoutFactory.createAbsoluteLayout());
    }

    @Override
    protected void paintWidget() {
        super.paintWidget();
        Graphics2D g = getGraphics();
        g.setColor(Color.BLACK);
        int y;
        Boolean isPrimaryKeyBoolean;
        Widget w;
        int width = Pins.WIDTH;
        if (this.mp) {
            for (Iterator it = pins.iterator(); it.hasNext();) {
                w = (Widget) it.next();
                // The state is unboxed straight away, so every listed pin needs a map entry.
                isPrimaryKeyBoolean = (Boolean) pinsState.get(w);
                y = w.getLocation().y;
                g.drawLine(0, y, width, y);

                if (isPrimaryKeyBoolean) {
                    // In the left column with width 16, a true state gives a tick at x 11 from y-2
                    // to y+2, and a false state gives lines from (9,y) to (16,y±2) with a circle
                    // over x 7 to 11.
                    g.drawLine(width - 5, y - 2, width - 5, y + 2);
                } else {
                    g.drawLine(width - 7, y, width, y - 2);
                    g.drawLine(width - 7, y, width, y + 2);
                    g.setColor(Color.WHITE);
                    g.fillOval(width - 9, y - 2, 4, 4);
                    g.setColor(Color.BLACK);
                    g.drawOval(width - 9, y - 2, 4, 4);
                }
            }
        } else {
            for (Iterator it = pins.iterator(); it.hasNext();) {
                w = (Widget) it.next();
                isPrimaryKeyBoolean = (Boolean) pinsState.get(w);
                y = w.getLocation().y;
                g.drawLine(0, y, width, y);

                if (isPrimaryKeyBoolean) {
                    g.drawLine(width - 5, y - 2, width - 5, y + 2);
                } else {
                    // In the right column the fork opens toward x 0: the lines run from (7,y) to
                    // (0,y±2) and the circle covers x 5 to 9.
                    g.drawLine(width / 2 - 1, y, 0, y - 2);
                    g.drawLine(width / 2 - 1, y, 0, y + 2);
                    g.setColor(Color.WHITE);
                    g.fillOval(width / 2 - 3, y - 2, 4, 4);
                    g.setColor(Color.BLACK);
                    g.drawOval(width / 2 - 3, y - 2, 4, 4);


                }
            }
        }
    }

    void rearangeLocations() {
        double y = Pins.P_HEIGHT;
        // With P_HEIGHT 15 and three pins, add is 3.75, so y becomes 3.75, 7.5 and 11.25,
        // truncated to 3, 7 and 11; an empty group places nothing.
        double add = y / (pins.size() + 1);
        y = 0;
        Widget w;
        // Left-column pins sit at x 0; right-column pins sit at WIDTH - TMP_SQ, which is 15.
        for (Iterator it = pins.iterator(); it.hasNext();) {
            (w = (Widget) it.next()).setPreferredLocation(new Point(mp ? 0 : (Pins.WIDTH - Pins.TMP_SQ), (int) (y += add)));
        }
    }

    int addPin(Widget w, boolean state) {
        pins.add(w);
        pinsState.put(w, state);
        addChild(w);
        rearangeLocations();
        // The new pin is always appended, so its position is the last index, until later moves or
        // removals shift it.
        return pins.size() - 1;
    }

    Widget getPin(int pos) {
        return (Widget) pins.get(pos);
    }

    void removePin(Widget w) {
        pins.remove(w);
        pinsState.remove(w);
        removeChild(w);
        rearangeLocations();
    }

    void setRelationType(int pos, boolean isPrimaryKey) {
        Widget w = (Widget) pins.get(pos);
        // Only the state changes here; no layout or repaint is triggered.
        pinsState.put(w, isPrimaryKey);
    }

    boolean contains(Widget pin) {
        Widget w;
        for (Iterator it = pins.iterator(); it.hasNext();) {
            if ((w = (Widget) it.next()).equals(pin)) {
                return true;
            }
        }
        return false;
    }

    void movePinUp(Widget pin) {
        // Callers pass a pin from this group; a pin at index 0 stays where it is.
        int i = pins.indexOf(pin);
        if (i == 0) {
            return;
        }
        // Removing and then re-inserting one index earlier swaps the pin with its predecessor.
        pins.remove(pin);
        pins.add(i - 1, pin);
        rearangeLocations();
    }

    void movePinDown(Widget pin) {
        int i = pins.indexOf(pin);
        if (i == pins.size() - 1) {
            return;
        }
        pins.remove(pin);
        pins.add(i + 1, pin);
        rearangeLocations();
    }

    int indexOf(Widget pin) {
        return pins.indexOf(pin);
    }

    void updatePinPosition(Widget p, int pos) {
        // A pos outside 0 to size-1 throws ArrayIndexOutOfBoundsException, which
        // Pins.updatePinPosition catches and logs.
        this._tempTableSortieren = new Widget[this.pins.size()];
        this._tempTableSortieren[pos] = p;
    }

    void updatePins() {
        // Rebuilds the list keeping only the first occurrence of each pin in its old order, then
        // re-spaces the pins.
        List old = pins;
        pins = new LinkedList();
        Widget p;
        for (Iterator it = old.iterator(); it.hasNext();) {
            if (!pins.contains((p = (Widget) it.next()))) {
                pins.add(p);
            }
        }
        rearangeLocations();
    }

    final boolean getPinState(Widget w) {
        // Valid only for pins in this group; a missing entry unboxes null and throws
        // NullPointerException.
        return (Boolean) pinsState.get(w);
    }


}
