/*
 * Listener that holds one server and one dialog and calls DialogUtils.loadNamespaces for that pair
 * on each event. It follows the same pattern as NamespaceLoadListener but is tied to a
 * NewQueryAction2 owner.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.DialogUtils;
import de.velvonia.gui.SelectDialog;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ServerSelectListener implements ActionListener {

    final Server server;
    final SelectDialog dialog;
    final NewQueryAction2 owner;

    ServerSelectListener(NewQueryAction2 _owner, Server s, SelectDialog d) {
        owner = _owner;
        this.server = s;
        this.dialog = d;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        DialogUtils.loadNamespaces(server,dialog);
    }

}
