/*
 * Routes the Ok button of SelectDialog to close, which hides and disposes it without setting
 * confirmed.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkListener3 implements ActionListener {
    final SelectDialog dialog;

    OkListener3(SelectDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        dialog.close(evt);
    }
}
