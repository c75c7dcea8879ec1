/*
 * Adds the execution plan tab when the item becomes selected and removes it on deselection; after
 * clear drops the controller, events must no longer arrive.
 */
package de.velvonia.gui.editor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ExecutionPlanToggleListener implements ItemListener {

    private SqlConsoleController owner;

    /** Creates a new instance of ExecutionPlanToggleListener */
    public ExecutionPlanToggleListener(SqlConsoleController parent) {
        this.owner = parent;
    }

    public void itemStateChanged(ItemEvent e) {

        owner.sqlPanel.setExecutionPlanVisible(e.getStateChange() == ItemEvent.SELECTED);
    }

    public void clear() {
        owner = null;
    }
}
