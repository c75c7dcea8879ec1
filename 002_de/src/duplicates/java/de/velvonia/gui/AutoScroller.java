/*
 * Scrolls the viewport around a component by a fixed step when a point, given in the component's
 * own coordinates, lies within a trigger distance of the visible area's edge. Trigger and scroll
 * distances come from two separate Insets objects, with one value per side. The two-argument
 * constructor uses the same Insets for both.
 */
package de.velvonia.gui;

import java.awt.Component;
import java.awt.Insets;
import java.awt.Point;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * Scrolls the enclosing viewport of a component when a point comes close to its visible edges.
 */
class AutoScroller
{

    Component component;
    Insets triggerInsets;
    Insets scrollInsets;

    public AutoScroller(Component component, Insets insets)
    {
        this(component, insets, insets);
    }

    public AutoScroller(Component component, Insets triggerInsets, Insets scrollInsets)
    {
        this.component = component;
        this.triggerInsets = triggerInsets;
        this.scrollInsets = scrollInsets;
    }

    /**
     * Only one edge is handled per call, checked in the order top, bottom, left, right. For
     * example, with trigger top 10, view y 100 and point y 105, the gap 5 is below 10, so the view
     * moves to max(100 - 10, 0) = 90.
     */
    public void scrollIfNearEdge(Point p)
    {
        JViewport viewport = getViewport();
        if (viewport == null)
            return;

        Point vp = viewport.getViewPosition();
        int viewportHeight = viewport.getExtentSize().height;
        int viewportWidth = viewport.getExtentSize().width;

        if ((p.y - vp.y) < triggerInsets.top)
            viewport.setViewPosition(new Point(vp.x, Math.max(vp.y - scrollInsets.top, 0)));
        else if (((vp.y + viewportHeight) - p.y) < triggerInsets.bottom)
            viewport.setViewPosition(new Point(vp.x, Math.min(vp.y + scrollInsets.bottom, component.getHeight() - viewportHeight)));
        else if ((p.x - vp.x) < triggerInsets.left)
            viewport.setViewPosition(new Point(Math.max(vp.x - scrollInsets.left, 0), vp.y));
        else if (((vp.x + viewportWidth) - p.x) < triggerInsets.right)
            viewport.setViewPosition(new Point(Math.min(vp.x + scrollInsets.right, component.getWidth() - viewportWidth), vp.y));
    }

    JViewport getViewport()
    {
        return (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, component);
    }

}
