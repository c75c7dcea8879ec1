/*
 * Passes only SELECTED item events to the controller's onTransactionIsolationChanged, so a change
 * that fires both a deselect and a select is handled once.
 */
package de.velvonia.gui.editor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemSelectionListener implements ItemListener {

    private SqlConsoleController owner;

    ItemSelectionListener(SqlConsoleController owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent itemEvent) {
        if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
            owner.onTransactionIsolationChanged(itemEvent);
        }
    }

    void clear() {
        owner = null;
    }
}
