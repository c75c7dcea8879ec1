/*
 * Hides the import selection dialog when its cancel button is pressed, so none of the listed
 * servers is added.
 */
package de.velvonia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class DialogCloseListener implements ActionListener {

    final JDialog dialog;
	final ConnectionImporter importer;

    DialogCloseListener(final ConnectionImporter importer, JDialog dialog) {
    	this.importer = importer;
        this.dialog = dialog;
    }


    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
    }
}
