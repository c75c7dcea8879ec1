/*
 * Listener that shows procedure details for the selected row once a selection change has settled;
 * any exception, SQLException included, goes to ErrorReporter.
 */
package de.velvonia.gui.procedures;

import de.velvonia.gui.ErrorReporter;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * tablerow selected listener, display some node-details
 */
class SelectionListener implements ListSelectionListener {

    final ProceduresView owner;

    SelectionListener(final ProceduresView aThis) {
        this.owner = aThis;
    }

    /**
     * valueChanged
     *
     * @param e the selectionEvent
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
        try {
            // Adjusting events fire repeatedly during a drag, so skipping them avoids a detail
            // query for every row passed over.
            if (!e.getValueIsAdjusting()) {
                this.owner.showProcedureDetails();
            }

        } catch (Exception ex) {
            ErrorReporter.reportException(ex);
        }
    }

}
