/*
 * Reacts to a settled row selection by showing that row's SQL first, then its execution plan only
 * if the plan tab is visible; events still adjusting are ignored.
 */
package de.velvonia.gui.profiling;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RowSelectionListener implements ListSelectionListener {

    final ProfilingPanel panel;

    RowSelectionListener(ProfilingPanel panel) {
        this.panel = panel;
    }

    @Override
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        if (!listSelectionEvent.getValueIsAdjusting()) {
            panel.showSelectedSql();
            if (panel.view.tabs.getSelectedComponent() == panel.view.planView) {
                panel.showExecutionPlan();
            }
        }
    }
}
