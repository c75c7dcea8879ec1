/*
 * Forwards list selection changes to UsersTab.onSelectionChanged, skipping events whose selection
 * is still adjusting. Any exception goes to ErrorReporter instead of escaping into the Swing event
 * thread.
 */
package de.velvonia.gui.rights;

import de.velvonia.gui.ErrorReporter;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listens for selection changes to update user view
 */
class UserSelectionListener implements ListSelectionListener {
    final UsersTab owner;

    UserSelectionListener(UsersTab usersTab) {
        owner = usersTab;
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        try {
            if (!e.getValueIsAdjusting()) {
                owner.onSelectionChanged();
            }

        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }

    }
}
