package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

/**
 * Dispatcher to change the Key Modifer States
 */
final class ModifierKeyDispatcher implements KeyEventDispatcher {

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Set from each key event, so the flags reflect the last key event seen.
        KeyModifiers.ctrlDown = e.isControlDown();
        KeyModifiers.shiftDown = e.isShiftDown();
        return false; // Notify Default Dispatcher of the Changes
    }
}
