/*
 * Runs on OK in the import selection dialog: it hides the dialog, then adds each server ticked in
 * the table model to the navigator, in row order.
 */
package de.velvonia.gui;

import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;

class ImportConfirmListener implements ActionListener {

    final JDialog dialog;
    final ServerSelectionTableModel model;
    final ConnectionImporter importer;

    ImportConfirmListener(final ConnectionImporter importer, JDialog dialog, ServerSelectionTableModel model) {
    	this.importer = importer;
    	this.dialog = dialog;
        this.model = model;
    }


    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
        // With nothing ticked, the dialog simply closes and nothing is added.
        List servers = model.getSelectedServers();

        for (Iterator iterator = servers.iterator(); iterator.hasNext();) {
            Server server = (Server) iterator.next();
            MainController.getInstance().navigator.addServerNode(server, null);
        }
    }
}
