/*
 * Passes namespace-table selection changes on to ServerOverviewNode.showDatabaseName once the
 * selection stops adjusting. Exceptions are reported through ErrorReporter.
 */
package de.velvonia.gui.c;

import de.velvonia.gui.ErrorReporter;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class NamespaceSelectionListener implements ListSelectionListener {

    final ServerOverviewNode panel;

    NamespaceSelectionListener(ServerOverviewNode panel)
    {
        super();
        this.panel = panel;
    }
    
    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        try {
            if (!e.getValueIsAdjusting()) {
                panel.showDatabaseName();
            }
        } catch (Exception ex) {
            ErrorReporter.reportException(ex);
        }
    }

}
