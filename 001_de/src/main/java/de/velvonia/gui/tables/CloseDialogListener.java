/*
 * Hides the owning trigger editor's dialog and marks the edit as cancelled, without running any
 * SQL.
 */
package de.velvonia.gui.tables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener {
    final TriggerEditorDialog owner;

    CloseDialogListener(TriggerEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.owner.dialog.setVisible(false);
        this.owner.cancelled = true;
    }
}
