/*
 * Handles the close box of a SelectDialog, which otherwise ignores it: hides the dialog, marks it
 * confirmed as confirm does, and disposes it.
 */
package de.velvonia.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
    final SelectDialog dialog;

    WindowCloseListener(SelectDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent evt) {
        dialog.setVisible(false);
        dialog.confirmed = true;
        dialog.dispose();
    }
}
