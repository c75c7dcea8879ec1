/*
 * Builds two narrow columns of connector slots for one table and keeps their rows aligned, so a
 * connector end widget can be placed in a row, reordered within it, or moved to the same row on
 * the other side. Each column starts with a spacer and gains one slot for each layoutSlots call,
 * and leftSlots and rightSlots hold those slot widgets by row index. Callers must call layoutSlots
 * once per row before passing that row index to addSlotWidget, getSlotWidget or the move methods.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.netbeans.api.visual.layout.LayoutFactory;
import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;

class ColumnConnectorPanel
  {
    /**
     * Side length in pixels of each end widget made by createSpacer; ConnectorSlotWidget also uses
     * it to place right-side ends at x 16 minus size, which is 15.
     */
    static final int size = 1;
    private static StringBuilder log = new StringBuilder();
    private Scene scene;
    private TableWidget2 table;
    private Widget leftColumn, rightColumn;
    /**
     * Parallel lists of ConnectorSlotWidget with one entry per row; index i in both lists is the
     * same row, which moveLeftToRight and moveRightToLeft rely on.
     */
    private List leftSlots, rightSlots;

    ColumnConnectorPanel(Scene scene, TableWidget2 table)
      {
        this.scene = scene;
        this.table = table;
        leftColumn = createColumn();
        rightColumn = createColumn();

        leftSlots = new ArrayList();
        rightSlots = new ArrayList();

      }

    /**
     * A 16-pixel-wide vertical flow whose first child is a 30-pixel-tall SpacerWidget, so slot
     * rows stack below that gap.
     */
    private Widget createColumn()
      {
        Widget widget = new Widget(scene);
        widget.setLayout(LayoutFactory.createVerticalFlowLayout());
        widget.setPreferredSize(new Dimension(16, 1));
        widget.addChild(new SpacerWidget(this, scene));
        return widget;
      }

    Widget getLeftColumn()
      {
        return leftColumn;
      }

    Widget getRightColumn()
      {
        return rightColumn;
      }

    /**
     * Adds one row with a new slot at the bottom of each column, so both lists grow together and
     * stay the same length.
     */
    void layoutSlots()
      {
        addSlot(leftColumn, leftSlots);
        addSlot(rightColumn, rightSlots);
      }

    private void addSlot(Widget widget, List slots)
      {
        // The slot's side flag comes from the column it is added to.
        boolean left = widget == leftColumn;
        ConnectorSlotWidget slot = new ConnectorSlotWidget(scene, left);
        widget.addChild(slot);
        slots.add(slot);
      }

    private Widget createSpacer()
      {
        Widget widget = new FrameWidget(this, scene);
        widget.setPreferredSize(new Dimension(size, size));
        return widget;
      }

    /**
     * Creates a new end widget in the given row and side and returns its position within that
     * slot, for example 0 for the first end added to an empty slot; the row must already exist
     * from layoutSlots.
     */
    int addSlotWidget(int row, boolean leftSide, boolean connected)
      {
        Widget widget = createSpacer();
        ConnectorSlotWidget slot = null;
        if (leftSide)
          {
            slot = (ConnectorSlotWidget) leftSlots.get(row);
          }
        else
          {
            slot = (ConnectorSlotWidget) rightSlots.get(row);
          }
        return slot.addWidget(widget, connected);
      }

    Widget getSlotWidget(int row, int position, boolean leftSide)
      {
        ConnectorSlotWidget slot = null;
        if (leftSide)
          {
            slot = (ConnectorSlotWidget) leftSlots.get(row);
          }
        else
          {
            slot = (ConnectorSlotWidget) rightSlots.get(row);
          }
        return slot.getWidget(position);
      }

    /**
     * Searches the left slots first and then the right, and shifts the widget one place earlier
     * within its slot.
     */
    void moveUp(Widget widget)
      {
        ConnectorSlotWidget slot = findSlot(widget, leftSlots);
        if (slot == null)
          slot = findSlot(widget, rightSlots);
        assert (slot != null);
        slot.moveUp(widget);
      }

    void moveDown(Widget widget)
      {
        ConnectorSlotWidget slot = findSlot(widget, leftSlots);
        if (slot == null)
          slot = findSlot(widget, rightSlots);
        assert (slot != null);
        slot.moveDown(widget);
      }

    /**
     * Keeps the widget's connected flag and its row: an end in row 2 on the left is removed there
     * and appended to row 2 on the right; widgets not found on the left are ignored.
     */
    void moveLeftToRight(Widget widget)
      {
        ConnectorSlotWidget slot = findSlot(widget, leftSlots);
        if (slot == null)
          {
            return;
          }
        int slotIndex = leftSlots.indexOf(slot);
        boolean connected = slot.isConnected(widget);
        slot.removeWidget(widget);
        slot = (ConnectorSlotWidget) rightSlots.get(slotIndex);
        slot.addWidget(widget, connected);
      }

    void moveRightToLeft(Widget widget)
      {
        ConnectorSlotWidget slot = findSlot(widget, rightSlots);
        if (slot == null)
          return;
        boolean connected = slot.isConnected(widget);
        int slotIndex = rightSlots.indexOf(slot);
        slot.removeWidget(widget);
        slot = (ConnectorSlotWidget) leftSlots.get(slotIndex);
        slot.addWidget(widget, connected);
      }

    /**
     * Linear scan that returns the first slot containing the widget, or null.
     */
    ConnectorSlotWidget findSlot(Widget widget, List slots)
      {
        Iterator it = slots.iterator();
        while (it.hasNext())
          {
            ConnectorSlotWidget slot = (ConnectorSlotWidget) it.next();
            if (slot.contains(widget))
              return slot;
          }
        return null;
      }

    /**
     * Returns a two-element array: a Boolean that is true when the widget sits in a left slot, and
     * its Integer position within that slot.
     */
    Object[] getSlotInfo(Widget widget)
      {
        Object[] result;
        ConnectorSlotWidget slot = findSlot(widget, leftSlots);
        if (slot == null)
          {
            slot = findSlot(widget, rightSlots);
            result = new Object[2];
            result[0] = false;
          }
        else
          {
            result = new Object[2];
            result[0] = true;
          }
        result[1] = slot.indexOf(widget);
        return result;
      }

    void setSlotIndex(Widget widget, int index)
      {
        ConnectorSlotWidget slot = findSlot(widget, leftSlots);
        if (slot == null)
          {
            slot = findSlot(widget, rightSlots);
          }
        // An index outside the slot's range is caught here and only appended to the static log
        // together with the table name.
        try
          {
            slot.setWidgetAt(widget, index);
          }
        catch (ArrayIndexOutOfBoundsException ex)
          {
            log.append("\nPropably there are two relations between the same columns. Check constraints in table: ").
                    append(table.getName()).
                    append(" .\n Exception: ").
                    append(ex);
          }
      }

    /**
     * Removes duplicate entries from every slot on both sides and spaces out the rest again.
     */
    void compactSlots()
      {
        Iterator it = leftSlots.iterator();
        while (it.hasNext())
          {
            ((ConnectorSlotWidget) it.next()).compact();
          }
        it = rightSlots.iterator();
        while (it.hasNext())
          {
            ((ConnectorSlotWidget) it.next()).compact();
          }
      }
  }
