/*
 * Scrolls the plan editor pane to its top-left corner; ExecutionPlanView queues it after creating
 * the pane.
 */
package de.velvonia.gui.executionplan;

import java.awt.Rectangle;

class ScrollRunnable implements Runnable {
    final ExecutionPlanView view;

    ScrollRunnable(ExecutionPlanView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.planText.scrollRectToVisible(new Rectangle(0, 0, 1, 1));
    }

}
