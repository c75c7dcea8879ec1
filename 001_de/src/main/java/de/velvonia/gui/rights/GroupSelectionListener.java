package de.velvonia.gui.rights;

import de.velvonia.gui.ErrorReporter;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards settled selection changes to the groups tab
 */
class GroupSelectionListener implements ListSelectionListener {
    final GroupsTab owner;

    GroupSelectionListener(GroupsTab groupsTab) {
        owner = groupsTab;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Exceptions from the handler are reported here instead of reaching the table's event
        // dispatch.
        try {
            // only react once the selection has settled
            if (!e.getValueIsAdjusting()) {

                owner.onSelectionChanged();

            }

        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }

    }
}
