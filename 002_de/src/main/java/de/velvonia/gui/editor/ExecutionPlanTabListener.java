/*
 * On each change, calls deactivate(true) on the controller if the execution plan view exists and
 * is the selected tab; the null check covers the time before the view is first shown.
 */
package de.velvonia.gui.editor;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ExecutionPlanTabListener implements ChangeListener {

    private SqlConsoleController owner;

    ExecutionPlanTabListener(SqlConsoleController owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent event) {
        if (null != owner.sqlPanel.executionPlanPanel) {
            if (owner.sqlPanel.tabbedPane.getSelectedComponent()
                    == owner.sqlPanel.executionPlanPanel) {
                owner.deactivate(true);
            }
        }
    }

    void clear() {
        owner = null;
    }
}
