/*
 * Keeps static flags for whether Ctrl and Shift are held, updated from every key event that the
 * current keyboard focus manager dispatches.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

/**
 ***********************************************************************
 * small class for listening whether ctrl or shift is pressed or not
 * (static)
 ***********************************************************************
 */
class KeyboardListener {

    static boolean isCtrlDown = false;
    static boolean isShiftDown = false;

    private KeyboardListener() {
    }

    static {
        // Registered once, when the class is first initialised. Returning false lets each event go
        // on to its normal target, and the flags show the modifiers of the latest key event.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(
                new KeyEventDispatcher() {

                    public boolean dispatchKeyEvent(KeyEvent e) {
                        isCtrlDown = e.isControlDown();
                        isShiftDown = e.isShiftDown();
                        return false;
                    }
                });
    }

}
