/*
 * Builds two pin columns, left and right, for a table widget: each column starts with a Wedge
 * spacer and then gets one PinGroup per addPinGroup call. The lefts and rights lists stay
 * index-aligned, so group n on the left pairs with group n on the right. Pins are small red
 * squares added by group number and side, and other operations find a pin's group by scanning the
 * left groups first, then the right ones. Moving a pin across sides keeps its state and its group
 * index. A static buffer gathers messages from failed position updates until getErrors drains it.
 * addPinGroup must run before addPin uses that group index.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.netbeans.api.visual.layout.LayoutFactory;
import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;

class Pins {

    /**
     * WIDTH is the width of the columns and groups; P_HEIGHT is the height of one group and half
     * the height of the wedge.
     */
    static final int WIDTH = 16, P_HEIGHT = 15;
    /**
     * Side of a pin square; it also sets the x offset of right-column pins, 16 - 1 = 15.
     */
    final static int TMP_SQ = 1;
    private static final boolean debb = false;
    /**
     * Static, so messages from every Pins instance accumulate here together.
     */
    private static StringBuilder logger = new StringBuilder();
    private Widget left, right;
    private List lefts, rights;
    private Scene scene;
    private DBWidget parent;

    Pins(Scene scene, DBWidget parent) {
        this.scene = scene;
        this.parent = parent;
        left = createColumn();
        right = createColumn();
        lefts = new ArrayList();
        rights = new ArrayList();
    }

    static String getErrors() {
        String s = logger.toString();

        // Swapping in a new builder returns the collected text and empties the buffer in one step.
        logger = new StringBuilder();
        return s;
    }

    private Widget createColumn() {
        Widget w = new Widget(scene);
        w.setLayout(LayoutFactory.createVerticalFlowLayout());
        // The vertical flow layout stacks the wedge and then each group in insertion order.
        w.setPreferredSize(new Dimension(WIDTH, 1));
        // The wedge is always the first child, so group n is child n+1 of its column.
        w.addChild(new Wedge(this, scene));
        return w;
    }

    Widget getLeft() {
        return left;
    }

    Widget getRight() {
        return right;
    }

    void addPinGroup() {
        addPinGroup(left, lefts);
        addPinGroup(right, rights);

    }

    private void addPinGroup(Widget parent, List listGroups) {
        PinGroup pg;
        // Here parent is the column widget, not the DBWidget field; comparing it with left marks
        // left-column groups.
        pg = new PinGroup(scene, parent == left);
        parent.addChild(pg);
        listGroups.add(pg);
    }

    void removePinGroup(int column) {
        // List.remove(int) throws for a bad index instead of returning null, and the assert runs
        // only with assertions enabled.
        Widget child = (Widget) lefts.remove(column);
        assert child != null;
        left.removeChild(child);
        right.removeChild((Widget) rights.remove(column));
    }

    private Widget createPin() {
        Widget w = new Widget(scene) {

            @Override
            protected void paintWidget() {
                Graphics2D graphics = getGraphics();
                Rectangle borders = getBounds();
                assert borders != null;
                // Shrinking by one pixel keeps the outline stroke inside the widget bounds.
                borders.width--;
                borders.height--;
                graphics.setColor(Color.RED);
                graphics.draw(borders);
            }
        };
        w.setPreferredSize(new Dimension(TMP_SQ, TMP_SQ));
        return w;
    }

    /**
     * Returns the pin's position within its group; the secondary flag becomes the pin's state, and
     * true draws the tick.
     */
    int addPin(int pgnumber, boolean typeLeft, boolean secondary) {
        Widget pinwidget = createPin();
        PinGroup pg = (PinGroup) (typeLeft ? lefts : rights).get(pgnumber);
        return pg.addPin(pinwidget, secondary);
    }

    Widget getPin(int pgnumber, int pos, boolean typeLeft) {
        PinGroup pg = (PinGroup) (typeLeft ? lefts : rights).get(pgnumber);
        return pg.getPin(pos);
    }

    void setRelationType(int pgnumber, int pos, boolean typeLeft, boolean secondary) {
        PinGroup pg = (PinGroup) (typeLeft ? lefts : rights).get(pgnumber);
        pg.setRelationType(pos, secondary);
    }

    void removePin(int pgnumber, int pos) {
        throw new UnsupportedOperationException("not implemented yet!");
    }

    void movePinUp(Widget pin) {
        // The left groups are searched before the right ones; a pin found in neither leaves pg
        // null.
        PinGroup pg = findGroup(pin, lefts);
        if (pg == null) {
            pg = findGroup(pin, rights);
        }
        assert pg != null;
        pg.movePinUp(pin);
    }

    void movePinDown(Widget pin) {
        PinGroup pg = findGroup(pin, lefts);
        if (pg == null) {
            pg = findGroup(pin, rights);
        }
        assert pg != null;
        pg.movePinDown(pin);
    }

    /**
     * Acts only on pins in a left group and moves each one to the right group with the same index.
     */
    void movePinNaPrawo(Widget w) {
        PinGroup pg1 = findGroup(w, lefts);
        if (pg1 == null) {
            return;
        }
        int in = lefts.indexOf(pg1);
        // The state is read before removePin, because removal drops the pin's map entry.
        boolean typPowiazania = pg1.getPinState(w);
        pg1.removePin(w);
        PinGroup pg2 = (PinGroup) rights.get(in);
        pg2.addPin(w, typPowiazania);
    }

    void movePinNaLewo(Widget w) {
        PinGroup pg2 = findGroup(w, rights);
        if (pg2 == null) {
            return;
        }
        boolean typPowiazania = pg2.getPinState(w);
        int in = rights.indexOf(pg2);
        pg2.removePin(w);
        PinGroup pg1 = (PinGroup) lefts.get(in);
        pg1.addPin(w, typPowiazania);

    }

    /**
     * Returns the first group that holds the pin, or null.
     */
    PinGroup findGroup(Widget pin, List listGroups) {
        PinGroup pg;
        for (Iterator it = listGroups.iterator(); it.hasNext();) {
            pg = (PinGroup) it.next();
            if (pg.contains(pin)) {
                return pg;
            }
        }
        return null;
    }

    /**
     * Returns {TRUE, index} for a left-column pin and {FALSE, index} otherwise; for example, a pin
     * second in a right group gives {FALSE, 1}.
     */
    Object[] getData(Widget pin) {
        Object[] ret = new Object[2];
        PinGroup pg = findGroup(pin, lefts);
        if (pg == null) {
            pg = findGroup(pin, rights);
            ret[0] = Boolean.FALSE;
        } else {
            ret[0] = Boolean.TRUE;
        }
        ret[1] = pg.indexOf(pin);
        return ret;
    }

    void updatePinPosition(Widget p, int y) {
        PinGroup pg = findGroup(p, lefts);
        if (pg == null) {
            pg = findGroup(p, rights);
        }
        try {
            // The y argument arrives in PinGroup as the array position; an out-of-range value is
            // logged with the table name instead of being thrown.
            pg.updatePinPosition(p, y);
        } catch (ArrayIndexOutOfBoundsException ex) {
            logger.append("\nPropably there are two relations between the same columns. Check constraints in table: ").append(parent.getName()).append(" .\n Exception: ").append(ex);
        }
    }

    /**
     * De-duplicates and re-spaces every group on both sides.
     */
    void updatePins() {
        PinGroup pg;
        for (Iterator it = lefts.iterator(); it.hasNext();) {
            pg = (PinGroup) it.next();
            pg.updatePins();
        }

        for (Iterator it = rights.iterator(); it.hasNext();) {
            pg = (PinGroup) it.next();
            pg.updatePins();
        }
    }
}
