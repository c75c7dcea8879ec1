/*
 * Passes query-table selection changes on to StatisticsNode.showSelectedQuery. Any exception is
 * handed to ErrorReporter instead of escaping the event thread.
 */
package de.velvonia.gui.b;

import de.velvonia.gui.ErrorReporter;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class RoutineSelectionListener implements ListSelectionListener {
    
    final StatisticsNode panel;

    RoutineSelectionListener(StatisticsNode panel)
    {
        super();
        this.panel = panel;
    }
    
    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        try {
            // Events that arrive while the selection is still adjusting are skipped, so the query
            // text is fetched once per finished change.
            if (!e.getValueIsAdjusting()) {
                panel.showSelectedQuery();
            }
        } catch (Exception ex) {
            ErrorReporter.reportException(ex);
        }
    }

}
