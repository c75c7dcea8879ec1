/*
 * Shows a procedure's definition when the table selection changes.
 */
package de.velvonia.gui.procedures;

import de.velvonia.gui.ErrorReporter;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ProcedureSelectionListener implements ListSelectionListener {

    /**
     * Creates the listener.
     *
     * @param browser browser to use
     */
    ProcedureSelectionListener(final ProcedureBrowserTab browser) {
        super();
        this.browser = browser;
    }

    /* (non-Javadoc)
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    @Override
    public void valueChanged(final ListSelectionEvent e) {
        try {
            // Events that are still adjusting are skipped, so showDefinition runs once per
            // completed selection change rather than for each step while the selection is being
            // dragged.
            if(!e.getValueIsAdjusting()){
                    browser.showDefinition();
            }
        } catch (final Exception ex) {
            // Errors are reported here instead of being thrown back into the Swing selection
            // model.
            ErrorReporter.report(ex);
        }
    }

    final ProcedureBrowserTab browser;
}
