/*
 * Forwards every hyperlink event from the HTML plan pane to PlanPanel.onHyperlink, which scrolls
 * to the linked anchor when a link is activated.
 */
package de.velvonia.gui.plan;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class HyperlinkHandler implements HyperlinkListener
{
    final PlanPanel panel;
    
    HyperlinkHandler(PlanPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent event)
    {
        panel.onHyperlink(event);
    }
}
