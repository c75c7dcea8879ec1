/*
 * Forwards every hyperlink event from the plan editor pane to ExecutionPlanView.followLink, which
 * scrolls only on activation.
 */
package de.velvonia.gui.executionplan;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class HyperlinkHandler implements HyperlinkListener {
    final ExecutionPlanView view;

    HyperlinkHandler(ExecutionPlanView view) {
        this.view = view;
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent hle) {
        view.followLink(hle);
    }

}
