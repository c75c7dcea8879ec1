/*
 * Refreshes the execution plan whenever the plan view becomes the selected tab, so switching to it
 * explains the statement currently in the SQL editor.
 */
package de.velvonia.gui.profiling;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener {

    final ProfilingPanel panel;

    TabChangeListener(ProfilingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void stateChanged(ChangeEvent changeEvent) {
        if (panel.view.tabs.getSelectedComponent() == panel.view.planView) {
            panel.showExecutionPlan();
        }
    }
}
