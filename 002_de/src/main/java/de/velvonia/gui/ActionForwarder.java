/*
 * Forwards any action event to ExportWizard.selectAll; the event itself is not used.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {
    final ExportWizard target;

    ActionForwarder(ExportWizard target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent e) {
        target.selectAll();
    }
}
