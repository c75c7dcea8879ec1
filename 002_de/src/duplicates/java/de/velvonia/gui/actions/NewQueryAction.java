/*
 * Action that runs one SelectDialog through two rounds, first to pick a configured server and then
 * a namespace on it, and opens a SqlConsoleController panel on a new connection. Both choices are
 * stored in the preferences and passed on through LastQueryAction.refreshName, so the next run
 * preselects them and the quick-query entry shows them. Limits are checked once before the dialog
 * and again for the chosen server. Between the rounds a NamespaceLoadListener is attached to the
 * refresh button so that loadNamespaces can refill the namespace list.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.DialogUtils;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.SelectDialog;
import de.velvonia.gui.editor.SqlConsoleController;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class NewQueryAction extends AbstractAction {
    private static final Icon icon = IconManager.QUERY;

    public NewQueryAction() {
        putValue(NAME, "New Query "); 
        putValue(SMALL_ICON, icon);
        putValue(SHORT_DESCRIPTION, "New Query Analyzer with Dialog for Server\\Namespace");
        putValue(ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_O,  InputEvent.CTRL_DOWN_MASK ));
        
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A server limit takes precedence: when it applies, the edition limit is not checked here.
        // Either way, an exceeded limit stops the action before any dialog opens.
        if (MainController.getInstance().limits.isServerLimited()) {
            if (MainController.getInstance().limits.isLimitExceeded()) {
                MainController.getInstance().limits.showServerLimitMessage();
                return;
            }
        } else if (MainController.getInstance().limits.isEditionLimited()) {
            if (MainController.getInstance().limits.isLimitExceeded()) {
                MainController.getInstance().limits.showEditionLimitMessage();
                return;
            }
        }

        try {
            final SelectDialog dialog = new SelectDialog((Frame)MainController.getInstance().getFrame(), "Please select", true);
            final List<Server> list = DialogUtils.collectServers(MainController.getInstance().serverConfig.getGroups());

            final String lastServer = MainController.getInstance().prefs.get("lastServer", ""); 
            Server lastServerI = null;

            // Servers are matched to the stored lastServer ignoring case; if several match, the
            // last one in list order wins.
            final DefaultListModel<Server> model = new DefaultListModel<Server>();
            for (final Server s : list) {
                if (s.getLogicalName().equalsIgnoreCase(lastServer)) {
                    lastServerI = s;
                }
                model.addElement(s);
            }
            dialog.list.setModel(model);
            // Without a stored match the first row is preselected, so confirming at once picks the
            // first server.
            if (null != lastServerI) {
                dialog.list.setSelectedValue(lastServerI, true);
            } else {
                dialog.list.getSelectionModel().setSelectionInterval(0, 0);
            }

            dialog.messageLabel.setText("Please select Cach\u00e9-Server");

            DialogUtils.centerDialog(dialog);

            dialog.setVisible(true);

            // The selection is read right after setVisible, so this flow relies on the dialog
            // blocking until the user closes it.
            if (dialog.isCancelled()) {
                return;
            }

            if (-1 == dialog.list.getSelectedIndex()) {
                return;
            }

            final Server server = (Server)dialog.list.getSelectedValue();
            // The listener is added only now, after the server round, so the refresh button
            // reloads namespaces for the chosen server during the namespace round.
            dialog.refreshButton.addActionListener(new NamespaceLoadListener(this,server,dialog));
            // The server is saved before the limit checks below, so a blocked server is still
            // remembered as the last one.
            MainController.getInstance().prefs.put("lastServer", server.toString());
            MainController.getInstance().actions.lastQueryAction.refreshName();

            if (MainController.getInstance().limits.isServerLimited() && !MainController.getInstance().limits.isServerAllowed(server)) {
                MainController.getInstance().limits.showServerLimitMessage();
                return;
            }
            if (MainController.getInstance().limits.isEditionLimited() && !MainController.getInstance().limits.isEditionAllowed(server)) {
                MainController.getInstance().limits.showEditionLimitMessage();
                return;
            }

            // From here the same dialog is reused: fillDialog swaps its list model for the
            // namespaces and reveals the refresh button.
            final List<?> namespacesC = MainController.getInstance().getServiceConnector().getNamespaces(server);

            fillDialog(namespacesC, dialog);

            final String lastNamespace = MainController.getInstance().prefs.get(server.getLogicalName() + "/lastNamespace", "");

            // With no stored namespace the first entry is preselected; otherwise the stored name
            // is looked up in the new model.
            if (lastNamespace.length() == 0) {
                dialog.list.getSelectionModel().setSelectionInterval(0, 0);
            } else {
                dialog.list.setSelectedValue(lastNamespace, true);
            }

            dialog.messageLabel.setText("Please select Namespace at "+server.getLogicalName());

            DialogUtils.centerDialog(dialog);
            dialog.setVisible(true);

            if (dialog.isCancelled()) {
                return;
            }

            // A confirm with no row selected ends the action without saving a namespace.
            if (-1 == dialog.list.getSelectedIndex()) {
                return;
            }

            // The cast assumes the namespace list holds strings. A blank or whitespace-only name
            // ends the action without saving anything.
            final String namespace = (String)dialog.list.getSelectedValue();
            if (namespace == null || namespace.trim().length() == 0) {
                return;
            }
            MainController.getInstance().prefs.put(server.getLogicalName() + "/lastNamespace", namespace);
            MainController.getInstance().actions.lastQueryAction.refreshName();
            // Any exception from here back to the first dialog, such as a failed connection, goes
            // to ErrorReporter and is not propagated.
            final Connection conn = MainController.getInstance().getServiceConnector().getConnection(server, null, namespace);

            SqlConsoleController c = new SqlConsoleController(conn, server, namespace);
            MainController.getInstance().openPanel(c, null);

        } catch (Exception ex) {
            ErrorReporter.reportException(ex);
        }
    }

    /**
     * Replaces the dialog's list model with a new one holding the entries in order; used for the
     * first fill and for each refresh.
     */
    private void fillDialog(List<?> list, SelectDialog d) {
        d.showRefreshButton();

        DefaultListModel<Object> model = new DefaultListModel<Object>();
        for (Object s : list) {
            model.addElement(s);
        }
        d.list.setModel(model);

    }

    /**
     * Called by NamespaceLoadListener on a refresh press; it asks the service connector to reload
     * the server's namespaces and refills the open dialog. A failure is reported and leaves the
     * current list in place.
     */
    void loadNamespaces(Server server, SelectDialog dialog) {
        try {
            List<?> n = MainController.getInstance().getServiceConnector().reloadNamespaces(server);
            fillDialog(n, dialog);
        } catch (Exception ex) {
            ErrorReporter.reportException(ex);
        }
    }

}
