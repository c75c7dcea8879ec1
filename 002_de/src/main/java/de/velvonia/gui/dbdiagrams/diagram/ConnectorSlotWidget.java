/*
 * A fixed 16 by 15 pixel cell in one row beside a table that holds connector end widgets, spaces
 * them evenly from top to bottom and draws an end mark for each. The order of the widgets list
 * decides the vertical order, and endFlags records for each widget whether it is drawn as
 * connected. Every change to the list calls relayout so that positions follow the list, and
 * painting reads the positions set there.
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

class ConnectorSlotWidget extends Widget
  {
    private Widget[] slots;
    private boolean leftSide;
    private List widgets;
    /**
     * Maps each end widget to a Boolean connected flag; addWidget and removeWidget keep it in step
     * with widgets.
     */
    private HashMap endFlags;

    ConnectorSlotWidget(Scene scene, boolean leftSide)
      {
        super(scene);
        this.leftSide = leftSide;
        widgets = new ArrayList();
        endFlags = new HashMap();
        setPreferredSize(new Dimension(16, 15));
        setLayout(LayoutFactory.createAbsoluteLayout());
      }

    /**
     * For each end, draws a horizontal line across the 16-pixel cell at its y. A connected end
     * adds a short vertical tick at x 11; an unconnected end adds two lines fanning toward x 16 on
     * the left side or toward x 0 on the right side, plus a small white-filled circle.
     */
    @Override
    protected void paintWidget()
      {
        super.paintWidget();
        Graphics2D g = getGraphics();
        g.setColor(Color.BLACK);
        if (leftSide)
          {
            Iterator it = widgets.iterator();
            while (it.hasNext())
              {
                Widget widget = (Widget) it.next();
                Boolean connected = (Boolean) endFlags.get(widget);
                int y = widget.getLocation().y;
                g.drawLine(0, y, 16, y);
                if (connected)
                  {
                    g.drawLine(11, y - 2, 11, y + 2);
                  }
                else
                  {
                    g.drawLine(9, y, 16, y - 2);
                    g.drawLine(9, y, 16, y + 2);
                    g.setColor(Color.WHITE);
                    g.fillOval(7, y - 2, 4, 4);
                    g.setColor(Color.BLACK);
                    g.drawOval(7, y - 2, 4, 4);
                  }
              }
          }
        else
          {
            Iterator it = widgets.iterator();
            while (it.hasNext())
              {
                Widget widget = (Widget) it.next();
                Boolean connected = (Boolean) endFlags.get(widget);
                int y = widget.getLocation().y;
                g.drawLine(0, y, 16, y);
                if (connected)
                  {
                    g.drawLine(11, y - 2, 11, y + 2);
                  }
                else
                  {
                    g.drawLine(7, y, 0, y - 2);
                    g.drawLine(7, y, 0, y + 2);
                    g.setColor(Color.WHITE);
                    g.fillOval(5, y - 2, 4, 4);
                    g.setColor(Color.BLACK);
                    g.drawOval(5, y - 2, 4, 4);
                  }
              }
          }
      }

    /**
     * Splits the 15-pixel height into one more gap than there are ends; with two ends the gap is 5
     * and they sit at y 5 and 10. Left ends go at x 0 and right ends at x 15.
     */
    void relayout()
      {
        double y = 0;
        double space = (15.0 / (widgets.size() + 1));
        Iterator it = widgets.iterator();
        while (it.hasNext())
          {
            Widget widget = (Widget) it.next();
            y += space;
            widget.setPreferredLocation(new Point(leftSide ? 0 : 16 - ColumnConnectorPanel.size, (int) y));
          }
      }

    /**
     * Appends the end and returns its new index, which is the count minus one.
     */
    int addWidget(Widget widget, boolean connected)
      {
        widgets.add(widget);
        endFlags.put(widget, connected);
        addChild(widget);
        relayout();
        return widgets.size() - 1;
      }

    Widget getWidget(int position)
      {
        return (Widget) widgets.get(position);
      }

    void removeWidget(Widget widget)
      {
        widgets.remove(widget);
        endFlags.remove(widget);
        removeChild(widget);
        relayout();
      }

    boolean contains(Widget widget)
      {
        Iterator it = widgets.iterator();
        while (it.hasNext())
          {
            Widget check = (Widget) it.next();
            if (check.equals(widget))
              {
                return true;
              }
          }
        return false;
      }

    /**
     * Does nothing for the first entry; otherwise moves the widget one place up, so index 2
     * becomes 1.
     */
    void moveUp(Widget widget)
      {
        int index = widgets.indexOf(widget);
        if (index == 0)
          return;
        widgets.remove(widget);
        widgets.add(index - 1, widget);
        relayout();
      }

    /**
     * Does nothing for the last entry; otherwise moves the widget one place down, so index 1
     * becomes 2.
     */
    void moveDown(Widget widget)
      {
        int index = widgets.indexOf(widget);
        if (index == widgets.size() - 1)
          return;
        widgets.remove(widget);
        widgets.add(index + 1, widget);
        relayout();
      }

    int indexOf(Widget widget)
      {
        return widgets.indexOf(widget);
      }

    void setWidgetAt(Widget widget, int index)
      {
        slots = new Widget[widgets.size()];
        slots[index] = widget;
      }

    /**
     * Rebuilds the list, keeping only the first occurrence of each widget in its original order.
     */
    void compact()
      {
        List oldWidgets = widgets;
        widgets = new LinkedList();
        Iterator it = oldWidgets.iterator();
        while (it.hasNext())
          {
            Widget widget = (Widget) it.next();
            if (!(widgets.contains(widget)))
              {
                widgets.add(widget);
              }
          }
        relayout();
      }

    /**
     * Unboxes the flag stored for the widget.
     */
    final boolean isConnected(Widget widget)
      {
        return (Boolean) endFlags.get(widget);
      }
  }
