package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.KeyboardFocusManager;

/**
 * A post processor to check if certain Key Modifiers like
 * Ctrl and Shift are pressed.
 */
class KeyModifiers {

    static {
        // Runs once, when the class is first loaded; from then on the flags follow key events
        // application-wide.
        final KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        manager.addKeyEventDispatcher(new ModifierKeyDispatcher());
    }
    static boolean ctrlDown, shiftDown;
}
