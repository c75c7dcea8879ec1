/*
 * Forwards a button click to DateTimeDialog.applyTime, which builds the time escape, passes it
 * back and closes the form.
 */
package de.velvonia.gui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeListener implements ActionListener {
    final DateTimeDialog dialog;

    TimeListener(DateTimeDialog edtDateDialog_this) {
        dialog = edtDateDialog_this;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.applyTime();
    }
}
