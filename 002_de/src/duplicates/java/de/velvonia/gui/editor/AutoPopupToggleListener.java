/*
 * Toggles code-completion auto-popup on a double click of the status label, flipping the label
 * text, the stored AUTOPOPUP preference and the controller's auto-activation together so the three
 * stay in step; the event source must be a JLabel.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.MainController;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class AutoPopupToggleListener extends MouseAdapter {

    final SqlConsoleController owner;
    
    AutoPopupToggleListener(SqlConsoleController controller) {
        super();
        this.owner = controller;
    }

    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            JLabel label = (JLabel) e.getSource();

            // Only the exact ON text counts as on, so any other label text switches to ON and also
            // sets an activation delay of 200.
            if ("Code completion Auto-Popup: ON".equals(label.getText())) {
                label.setText("Code completion Auto-Popup: OFF");
                MainController.getInstance().prefs.put("AUTOPOPUP", "FALSE");
                owner.autoCompletion.setAutoActivationEnabled(false);
            } else {
                label.setText("Code completion Auto-Popup: ON");
                MainController.getInstance().prefs.put("AUTOPOPUP", "TRUE");
                owner.autoCompletion.setAutoActivationEnabled(true);
                owner.autoCompletion.setAutoActivationDelay(200);
            }
        }
    }
}
