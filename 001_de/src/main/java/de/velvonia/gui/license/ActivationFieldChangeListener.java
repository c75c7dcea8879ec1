/*
 * Re-evaluates the activate button of a ManActivationDialog on every text edit. Inserts, removals
 * and attribute changes all call updateActivateButton with a null event, so that method has to
 * work without an event.
 */
package de.velvonia.gui.license;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Document listener for activation text fields
 */
class ActivationFieldChangeListener implements DocumentListener {
    final ManActivationDialog owner;

    ActivationFieldChangeListener(ManActivationDialog mad) {
        owner = mad;
    }

    @Override
    public void insertUpdate(DocumentEvent evt) {
        owner.updateActivateButton(null);
    }

    @Override
    public void removeUpdate(DocumentEvent evt) {
        owner.updateActivateButton(null);
    }

    @Override
    public void changedUpdate(DocumentEvent evt) {
        owner.updateActivateButton(null);
    }
}
