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

/**
 * The connector columns at both sides of a table widget: every row of the table has one slot
 * on each side, and a slot holds the end points of the relations that are anchored at that row.
 */
class RowManager {

    private final Scene scene;

    private final Widget topWidget;

    private final Widget bottomWidget;

    private final List topSlots = new ArrayList();

    private final List bottomSlots = new ArrayList();

    RowManager (Scene scene, AbstractTableWidget table) {
        this.scene = scene;
        topWidget = createColumn();
        bottomWidget = createColumn();
    }

    private Widget createColumn () {
        Widget column = new Widget(scene);
        column.setLayout(LayoutFactory.createVerticalFlowLayout());
        column.setPreferredSize(new Dimension(16, 1));
        // keeps the slots level with the rows, below the table's header
        Widget spacer = new Widget(scene);
        spacer.setPreferredSize(new Dimension(16, 30));
        column.addChild(spacer);
        return column;
    }

    /** The column at the left side of the table. */
    Widget getTopWidget () {
        return topWidget;
    }

    /** The column at the right side of the table. */
    Widget getBottomWidget () {
        return bottomWidget;
    }

    /** Adds the slots of a newly added row to both columns. */
    void updateRows () {
        addSlot(topWidget, topSlots, true);
        addSlot(bottomWidget, bottomSlots, false);
    }

    private void addSlot (Widget column, List slots, boolean left) {
        ConnectorSlotWidget slot = new ConnectorSlotWidget(scene, left);
        column.addChild(slot);
        slots.add(slot);
    }

    private Widget createEndPoint () {
        Widget endPoint = new Widget(scene) {
            @Override
            protected void paintWidget () {
                Graphics2D graphics = getGraphics();
                Rectangle bounds = getBounds();
                bounds.width--;
                bounds.height--;
                graphics.setColor(Color.RED);
                graphics.draw(bounds);
            }
        };
        endPoint.setPreferredSize(new Dimension(ColumnConnectorPanel.size, ColumnConnectorPanel.size));
        return endPoint;
    }

    private ConnectorSlotWidget getSlot (int row, boolean left) {
        return (ConnectorSlotWidget) (left ? topSlots : bottomSlots).get(row);
    }

    /**
     * Adds a new relation end point to the slot of the given row.
     *
     * @param glue true for the end at the referenced key (drawn as a single bar),
     *             false for the referencing end (drawn as a crow's foot)
     * @return the position of the new end point inside its slot
     */
    int findRowPosition (int row, boolean left, boolean glue) {
        return getSlot(row, left).addWidget(createEndPoint(), glue);
    }

    Widget getRowWidget (int row, int position, boolean left) {
        return getSlot(row, left).getWidget(position);
    }

    private ConnectorSlotWidget findSlot (Widget widget, List slots) {
        for (Iterator it = slots.iterator(); it.hasNext(); ) {
            ConnectorSlotWidget slot = (ConnectorSlotWidget) it.next();
            if (slot.contains(widget)) {
                return slot;
            }
        }
        return null;
    }

    private ConnectorSlotWidget findSlot (Widget widget) {
        ConnectorSlotWidget slot = findSlot(widget, topSlots);
        if (slot == null) {
            slot = findSlot(widget, bottomSlots);
        }
        return slot;
    }

    /** Moves the end point one place up inside its slot. */
    void connectTop (Widget widget) {
        ConnectorSlotWidget slot = findSlot(widget);
        if (slot != null) {
            slot.moveUp(widget);
        }
    }

    /** Moves the end point one place down inside its slot. */
    void connectBottom (Widget widget) {
        ConnectorSlotWidget slot = findSlot(widget);
        if (slot != null) {
            slot.moveDown(widget);
        }
    }

    /** Moves the end point from the right side of its row to the left side. */
    void connectLeft (Widget widget) {
        moveToOtherSide(widget, bottomSlots, topSlots);
    }

    /** Moves the end point from the left side of its row to the right side. */
    void connectRight (Widget widget) {
        moveToOtherSide(widget, topSlots, bottomSlots);
    }

    private void moveToOtherSide (Widget widget, List from, List to) {
        ConnectorSlotWidget slot = findSlot(widget, from);
        if (slot == null) {
            return;
        }
        int row = from.indexOf(slot);
        boolean glue = slot.isConnected(widget);
        slot.removeWidget(widget);
        ((ConnectorSlotWidget) to.get(row)).addWidget(widget, glue);
    }

    /**
     * @return the side ({@code Boolean.TRUE} for left) and the position of the end point
     *         inside its slot
     */
    Object[] getConnectors (Widget widget) {
        Object[] result = new Object[2];
        ConnectorSlotWidget slot = findSlot(widget, topSlots);
        if (slot == null) {
            slot = findSlot(widget, bottomSlots);
            result[0] = Boolean.FALSE;
        } else {
            result[0] = Boolean.TRUE;
        }
        result[1] = slot.indexOf(widget);
        return result;
    }

    /** Puts the end point at the given position inside its slot (restores a stored layout). */
    void moveRow (Widget widget, int index) {
        ConnectorSlotWidget slot = findSlot(widget);
        if (slot == null) {
            return;
        }
        int position = slot.indexOf(widget);
        while (position != index) {
            if (position > index) {
                slot.moveUp(widget);
            } else {
                slot.moveDown(widget);
            }
            int moved = slot.indexOf(widget);
            if (moved == position) {
                // first or last place reached
                break;
            }
            position = moved;
        }
    }

    /** Drops doubled end points and lays the slots out again. */
    void relayout () {
        for (Iterator it = topSlots.iterator(); it.hasNext(); ) {
            ((ConnectorSlotWidget) it.next()).compact();
        }
        for (Iterator it = bottomSlots.iterator(); it.hasNext(); ) {
            ((ConnectorSlotWidget) it.next()).compact();
        }
    }
}
