/*
 * Passes every tree selection change to ExecutionPlanController.onSelectionChanged, which reads
 * the current selection from the tree itself rather than from the event.
 */
package de.velvonia.gui.executionplan;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

class SelectionListener implements TreeSelectionListener {
    final ExecutionPlanController controller;

    SelectionListener(ExecutionPlanController controller) {
        this.controller = controller;
    }

    @Override
    public void valueChanged(TreeSelectionEvent evt) {
        controller.onSelectionChanged();
    }

}
