/*
 * Forwards a button click to DateTimeDialog.applyTimestamp, which builds the timestamp escape,
 * passes it back and closes the form.
 */
package de.velvonia.gui.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimestampListener implements ActionListener {
    final DateTimeDialog dialog;

    TimestampListener(DateTimeDialog edtDateDialog_this) {
        dialog = edtDateDialog_this;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.applyTimestamp();
    }
}
