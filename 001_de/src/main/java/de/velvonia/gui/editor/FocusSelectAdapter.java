/*
 * Focus listener that selects the whole text of one field when it gains focus, so typing replaces
 * the old value; null or empty text leaves the selection alone.
 */
package de.velvonia.gui.editor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

class FocusSelectAdapter extends FocusAdapter {
    final JTextField field;
    final DateTimeForm dialog;

    FocusSelectAdapter(DateTimeForm dialog, JTextField field) {
        super();
        this.dialog = dialog;
        this.field = field;
    }

    public void focusGained(FocusEvent e) {
        String str = field.getText();

        if(null != str &&
           0 < str.length()) {
            field.setSelectionStart(0);
            field.setSelectionEnd(str.length());
        }
    }
}
