/*
 * Key listener for the navigator tree that maps Ctrl+C, Ctrl+X and Ctrl+V to the tree's copy, cut
 * and paste, and Escape, with or without Ctrl, to clearing its clipboard. A paste at a null path
 * that reports success is followed by saving the navigator's preferences, and a failing save is
 * reported rather than thrown.
 */
package de.velvonia.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class ClipboardKeyAdapter extends KeyAdapter {

    final NavigatorController navigator;

    ClipboardKeyAdapter(NavigatorController aThis) {
        this.navigator = aThis;
    }

    public void keyPressed(KeyEvent e) {
        if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_C) {
            this.navigator.tree.copy();
        } else if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_X) {
            this.navigator.tree.cut();
        } else if (e.isControlDown() && e.getKeyCode() == KeyEvent.VK_V) {
            if (this.navigator.tree.paste(null)) {
                try {
                    this.navigator.preferences.save();
                } catch (Exception ef) {
                    ErrorReporter.report(ef);
                }
            }
        } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            this.navigator.tree.clearClipboard();
        }
    }
}
