/*
 * Forwards every action event to the controller's onAutoCommitChanged; after clear drops the
 * controller, events must no longer reach it.
 */
package de.velvonia.gui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteListener implements ActionListener {

    private SqlConsoleController owner;

    /** Creates a new instance of ExecuteListener */
    public ExecuteListener(SqlConsoleController controller) {
        owner = controller;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onAutoCommitChanged();
    }

    public void clear() {
        owner = null;
    }
}
