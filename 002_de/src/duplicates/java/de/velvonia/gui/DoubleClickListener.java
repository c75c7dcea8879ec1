/*
 * Closes the owning SelectDialog on a double click in its list, leaving the dialog's confirmed
 * flag unchanged; single and triple clicks are ignored.
 */
package de.velvonia.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener extends MouseAdapter {
    final SelectDialog dialog;

    DoubleClickListener(SelectDialog dialog) {
        this.dialog = dialog;
    }

    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            dialog.close(null);
        }
    }
}
