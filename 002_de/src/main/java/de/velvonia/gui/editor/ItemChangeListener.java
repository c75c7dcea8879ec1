/*
 * Forwards every item event, selections and deselections alike, to the controller's
 * onResultAsGridChanged; clear drops the controller reference.
 */
package de.velvonia.gui.editor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener implements ItemListener {

    private SqlConsoleController owner;

    /** Creates a new instance of ItemChangeListener */
    public ItemChangeListener(SqlConsoleController owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        owner.onResultAsGridChanged();
    }

    public void clear() {
        owner = null;
    }
}
