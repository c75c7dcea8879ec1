/*
 * Forwards every action event to the controller's onNewTabChanged; after clear drops the
 * controller, events must no longer reach it.
 */
package de.velvonia.gui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandListener implements ActionListener{

    private SqlConsoleController owner;

    /** Creates a new instance of CommandListener */
    public CommandListener(SqlConsoleController owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onNewTabChanged();
    }

    public void clear() {
        owner = null;
    }
}
