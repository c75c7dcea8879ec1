/*
 * Forwards a button click to DateTimeDialog.applyDate, which builds the date escape, passes it
 * back and closes the form.
 */
package de.velvonia.gui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DateListener implements ActionListener {
    final DateTimeDialog dialog;

    DateListener(DateTimeDialog edtDateDialog_this) {
        dialog = edtDateDialog_this;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.applyDate();
    }
}
