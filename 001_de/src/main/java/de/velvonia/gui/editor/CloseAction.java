/*
 * Swing action that hides and then disposes a DateTimeForm, so the closed form's window resources
 * are released and it is not shown again.
 */
package de.velvonia.gui.editor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings( "serial" )
class CloseAction extends AbstractAction {
    final DateTimeForm dialog;

    CloseAction(DateTimeForm formDateTime_this) {
        super();
        dialog = formDateTime_this;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
        dialog.dispose();
    }

}
