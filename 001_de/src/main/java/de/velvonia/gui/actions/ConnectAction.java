/*
 * Connect action that checks the license for the target server and then hands the connection work
 * to a ConnectWorker. The server node comes from the event source when a caller fires the action
 * with a ServerNode as source, otherwise from the navigator's selected server.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.StatusDisplay;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.access.LicenseManager;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Server | Connect
 */
final class ConnectAction extends AbstractAction {
    ConnectAction() {
        putValue (NAME, "Connect");
        putValue (Action.SHORT_DESCRIPTION, "Connect to database");
        putValue (Action.SMALL_ICON, IconManager.getIcon ("connect.png"));
    }

    @Override
    public void actionPerformed (final ActionEvent actionevent) {
        if (actionevent.getSource () instanceof ServerNode) {
            // the event source is the node itself, e.g. after a double click in the navigator
            connect ((ServerNode) actionevent.getSource (), true);
        } else {
            ServerNode sn = MainController.getInstance ().navigator.getSelectedServer ();
            // With no selected server the action does nothing.
            if (null != sn) { connect (sn, false); }
        }
    }

    private void connect (ServerNode sn, boolean nodeFromSource) {
 		StatusDisplay log = MainController.getInstance ().statusBar;
        Server server = sn.getServer ();
        LicenseManager r = MainController.getInstance ().resourceLoader;
        // Demo mode refuses servers the license does not allow and shows info; a full license
        // refuses when isConnectionAllowed is false. Any other license state goes straight to the
        // worker.
        if (r.isDemo () && !r.isServerAllowed (server)) {
            r.showInfo ();
            return;
        } else if (r.isFull ()) {
            if (!r.isConnectionAllowed (server)) {
                r.showLicenseStatus ();
                return;
            }
        }
        new ConnectWorker (this, server, log, sn).execute ();
    }
}
