/*
 * Forwards every action event to the controller's onBlockedFetchChanged; after clear drops the
 * controller, events must no longer reach it.
 */
package de.velvonia.gui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener implements ActionListener {

    private SqlConsoleController owner;

    /** Creates a new instance of ToolbarActionListener */
    public ToolbarActionListener(SqlConsoleController parent) {
        this.owner = parent;
    }

    public void actionPerformed(ActionEvent e) {
        owner.onBlockedFetchChanged();
    }

    public void clear() {
        owner = null;
    }
}
