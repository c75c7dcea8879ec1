/*
 * Rescales the code editor's font when a zoom percentage is picked in a combo box.
 */
package de.velvonia.gui.controls;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.UIManager;

/**
 * Eine Zoomeinstellung wurde geändert.
 * 
 * 
 */
class FontZoomComboListener implements ItemListener {

    final CodeEditor owner;

    FontZoomComboListener(CodeEditor owner) {
        this.owner=owner;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Deselect events are ignored.
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return; // the item that was left is no zoom setting
        }
        // For example, "150 %" becomes "150". Item text that is not a number makes parseDouble
        // throw out of the listener.
        String value = e.getItem().toString().replace(" %", "");
        // The size is always derived from the look-and-feel TextPane font, not from the current
        // font, so repeated picks do not compound.
        int defaultSize = UIManager.getDefaults().getFont("TextPane.font").getSize();
        double newSizeDbl = (Double.parseDouble(value) / 100);
        // 0 % falls back to a factor of 1.0, which is 100 %.
        if (newSizeDbl == 0.0) {
            newSizeDbl = 1.0;
        }

        // With a default size of 12 and 150 %, the new size is 18.
        Font f = owner.textArea.getFont().deriveFont((float) (defaultSize * newSizeDbl));
        owner.textArea.setFont(f);

    }

}
