package de.velvonia.gui.sources;

import de.velvonia.gui.ErrorReporter;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * tablerow selected listener, shows the source of the selected row
 */
class SelectionListener implements ListSelectionListener {

    final SourcesView owner;

    SelectionListener(final SourcesView aThis) {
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
            // Skips intermediate events while a selection is still changing, so the source loads
            // once.
            if (!e.getValueIsAdjusting()) {
                this.owner.showSourceCode();
            }

        } catch (Exception ex) {
            ErrorReporter.reportException(ex);
        }
    }

}
