/*
 * Loads the newly selected tab of the details panel on each change event, and reports any failure
 * instead of passing it on.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.ErrorReporter;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SelectionChangeListener implements ChangeListener {
    final TableDetailsPanel owner;

    SelectionChangeListener(TableDetailsPanel owner) {
        this.owner = owner;
    }

    public void stateChanged(ChangeEvent e) {
        try {
            owner.loadSelectedTab();

        } catch (Exception e1) {
            ErrorReporter.report(e1);
        }
    }
}
