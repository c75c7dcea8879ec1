package de.velvonia.gui.license;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Focus adapter class for activation text fields
 */
class ActivationFocusAdapter extends FocusAdapter {
    final ManActivationDialog owner;

    ActivationFocusAdapter(ManActivationDialog mad) {
        owner = mad;
    }

    /**
     * selects the activation message when the field gains focus
     */
    @Override
    public void focusGained(FocusEvent e) {
        // Runs on every focus gain, including when focus comes back from another window.
        owner.selectAllActivationMessage(e);
    }

    /**
     * updates the activate button when the field loses focus
     */
    @Override
    public void focusLost(FocusEvent e) {
        // Leaving the field also re-checks the button, this time with the real focus event.
        owner.updateActivateButton(e);
    }
}
