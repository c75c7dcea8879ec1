/*
 * Listener bound at construction to one server and one dialog; on each button press it asks its
 * NewQueryAction owner to reload that server's namespaces into that dialog.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.SelectDialog;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NamespaceLoadListener implements ActionListener {

    final Server server;
    final SelectDialog dialog;
    final NewQueryAction owner;

    NamespaceLoadListener(NewQueryAction q, Server s, SelectDialog d) {
        owner = q;
        this.server = s;
        this.dialog = d;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.loadNamespaces(server,dialog);
    }

}
