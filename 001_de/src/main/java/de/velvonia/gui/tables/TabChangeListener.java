/*
 * Passes each selection change of the trigger editor's tab pane to the owner's onTabChanged.
 */
package de.velvonia.gui.tables;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener implements ChangeListener {
    final TriggerEditorDialog owner;

    TabChangeListener(TriggerEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        this.owner.onTabChanged();
    }
}
