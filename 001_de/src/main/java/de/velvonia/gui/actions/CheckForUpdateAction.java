/*
 * Help-menu action that opens the update dialog through UpdateChecker.showUpdateDialog.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.UpdateChecker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Help | Check for Update
 */
public final class CheckForUpdateAction extends AbstractAction {
    public CheckForUpdateAction() {
        putValue (Action.NAME, "Check for Update...");
    }

    @Override
    public void actionPerformed (final ActionEvent e) {
        // Any exception from the dialog is printed to standard error and not shown to the user.
        try {
            UpdateChecker.showUpdateDialog ();
        } catch (Exception ex) { ex.printStackTrace (); }
    }
}
