/*
 * Scrolls the panel's HTML pane to its top-left corner; PlanPanel queues it with invokeLater.
 */
package de.velvonia.gui.plan;

import java.awt.Rectangle;

class ScrollTask implements Runnable
{
    final PlanPanel panel;
    
    ScrollTask (PlanPanel panel)
    {
        this.panel = panel;
    }
    
    @Override
    public void run()
    {
        panel.htmlPane.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
    }
}
