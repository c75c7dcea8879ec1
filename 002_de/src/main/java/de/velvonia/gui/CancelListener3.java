/*
 * Routes the Cancel button of SelectDialog to confirm, which hides, disposes and marks the dialog
 * confirmed.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener3 implements ActionListener {
    final SelectDialog dialog;

    CancelListener3(SelectDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        dialog.confirm(evt);
    }
}
