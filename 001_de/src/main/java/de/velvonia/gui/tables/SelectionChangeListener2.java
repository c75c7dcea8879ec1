/*
 * Connects the table list's selection to the browser: on each settled selection change it calls
 * selectTableOfRow and reports any exception instead of letting it escape the listener.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.ErrorReporter;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the details of the table selected in the table list.
 */
class SelectionChangeListener2 implements ListSelectionListener {
    final AbstractSchemaBrowser owner;

    SelectionChangeListener2(AbstractSchemaBrowser owner) {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent e) {
        // Skips the interim events of a drag, so the details load only once per final selection.
        if (e.getValueIsAdjusting()) {
            return;
        }
        try {
            owner.selectTableOfRow();
        } catch (Exception e1) {
            ErrorReporter.report(e1);
        }
    }
}
