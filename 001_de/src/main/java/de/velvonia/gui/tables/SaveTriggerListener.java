/*
 * Runs the owner's trigger CREATE statement on the owner's connection when Save fires. On success
 * it hides the dialog and clears the cancelled flag.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.ErrorReporter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

class SaveTriggerListener implements ActionListener {
    final TriggerEditorDialog owner;

    SaveTriggerListener(TriggerEditorDialog owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            this.owner.connection.createStatement().executeUpdate(this.owner.trigger.getCREATEText());
        } catch (SQLException ex) {
            ErrorReporter.report(ex);
            // On an SQLException the error is reported and the dialog stays open with the edits
            // intact, and the cancelled flag is left unchanged.
            return;
        }

        this.owner.dialog.setVisible(false);
        this.owner.cancelled = false;
    }
}
