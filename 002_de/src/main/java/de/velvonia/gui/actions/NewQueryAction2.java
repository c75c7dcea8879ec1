/*
 * Action, bound to Ctrl+Q, that opens an SQL console on a chosen server and namespace. The server
 * comes from the current selection or, when none is selected, from a modal SelectDialog
 * preselected with the last server stored in the preferences. After the session restriction checks
 * it asks for a namespace unless the selected tree item already is a NamespaceItem, stores both
 * choices in the preferences and opens a SqlConsoleController panel on a connection for them. One
 * dialog object serves both questions, and any exception goes to ErrorReporter.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.DialogUtils;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.SelectDialog;
import de.velvonia.gui.editor.SqlConsoleController;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.namespaces.NamespaceItem;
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

public final class NewQueryAction2 extends AbstractAction
{
    private static final Icon queryIcon = IconManager.sqlIcon;

    public NewQueryAction2()
    {
        putValue(NAME, "New Query on selected Server\\Namespace");
        putValue(SMALL_ICON, queryIcon);
        putValue(SHORT_DESCRIPTION, "New Query on selected Server\\Namespace");
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_DOWN_MASK));
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        try
        {
            CacheTreeNode item = MainController.getInstance().treeManager.getSelectedItem();

            Server server = MainController.getSelectedServer();

            SelectDialog serverSelect = null;

            // No server is selected, so the user picks one from all servers collected from the
            // configured groups.
            if(null == server)
            {
                serverSelect = new SelectDialog((Frame) MainController.getInstance().getFrame(), "Please select", true);

                List<Server> l = DialogUtils.collectServers(MainController.getInstance().serverConfig.getGroups());

                // An empty default means no server was remembered; the match below ignores case.
                String lastServerName = MainController.getInstance().prefs.get("lastServer", "");
                Server lastServer = null;

                DefaultListModel m = new DefaultListModel();

                // Every server is listed; if several logical names match the remembered one, the
                // last match is preselected.
                for(Server c : l)
                {
                    if(c.getLogicalName().equalsIgnoreCase(lastServerName))
                    {
                        lastServer = c;
                    }

                    m.addElement(c);
                }

                serverSelect.list.setModel(m);

                if(null != lastServer)
                {
                    serverSelect.list.setSelectedValue(lastServer, true);
                }
                else
                {
                    // Without a remembered server the first entry is preselected.
                    serverSelect.list.getSelectionModel().setSelectionInterval(0, 0);
                }

                serverSelect.messageLabel.setText("Please select Cache-Server");

                DialogUtils.prepareDialog(serverSelect);
                serverSelect.setVisible(true);

                if(serverSelect.isConfirmed())
                {
                    return;
                }

                if(-1 != serverSelect.list.getSelectedIndex())
                {
                    server = (Server) serverSelect.list.getSelectedValue();
                    MainController.getInstance().prefs.put("lastServer", server.toString());
                }
            }

            // Each restriction is checked only when the session checker reports that kind as
            // active; a refused server shows its notice and ends the action before any connection
            // is opened.
            if(MainController.getInstance().sessionChecker.isServerRestricted() && !MainController.getInstance().sessionChecker.allowsServer(server))
            {
                MainController.getInstance().sessionChecker.showServerRestriction();
                return;
            }

            if(MainController.getInstance().sessionChecker.isConnectionRestricted() && !MainController.getInstance().sessionChecker.allowsConnection(server))
            {
                MainController.getInstance().sessionChecker.showConnectionRestriction();
                return;
            }

            String pickedNamespace = null;

            // A NamespaceItem selection supplies the namespace directly; anything else, including
            // no selection, asks the user.
            if((item == null) || !(item instanceof NamespaceItem))
            {
                List<String> namespaces = MainController.getInstance().getServiceConnector().getNamespaces(server);

                // Reuses the dialog shown for the server question, so its list is simply refilled;
                // otherwise a new one is built.
                if (serverSelect == null) {
                	serverSelect = new SelectDialog((Frame) MainController.getInstance().getFrame(), "Please select", true);

                }
                DialogUtils.fillList(namespaces,serverSelect);

                // The refresh button gets a listener bound to this action, the chosen server and
                // the dialog.
                serverSelect.refreshButton.addActionListener( 
                		new ServerSelectListener(this, server, serverSelect)
                );

                // select the last namespace for this server
                String lastNamespace = MainController.getInstance().prefs.get(server.getLogicalName()
                    + "/lastNamespace", "");

                if(lastNamespace.length() == 0)
                {
                    serverSelect.list.getSelectionModel().setSelectionInterval(0, 0);
                }
                else
                {
                    serverSelect.list.setSelectedValue(lastNamespace, true);
                }

                serverSelect.messageLabel.setText("Please select Namespace at " + server.getLogicalName());

                DialogUtils.prepareDialog(serverSelect);

                serverSelect.setVisible(true);

                if(serverSelect.isConfirmed())
                {
                    return;
                }

                if(-1 != serverSelect.list.getSelectedIndex())
                {
                    pickedNamespace = (java.lang.String) serverSelect.list.getSelectedValue();
                }
            }
            else
            {
                // The tree item's text is taken as the namespace name.
                pickedNamespace = item.toString();
            }

            // A missing or blank namespace ends the action without saving preferences or opening
            // anything.
            if(pickedNamespace == null
                    || pickedNamespace.trim().length() == 0)
            {
                return;
            }

            // Both choices are stored only once a namespace is known, so the next run preselects
            // them.
            MainController.getInstance().prefs.put("lastServer", server.toString());
            MainController.getInstance().prefs.put(server.getLogicalName()
                + "/lastNamespace", pickedNamespace);

            MainController.getInstance().actions.queryAction.update();

            Connection c = MainController.getInstance().getServiceConnector().getConnection(server, (Connection) null, pickedNamespace);

            SqlConsoleController provider = new SqlConsoleController(c, server, pickedNamespace);

            // The tree item read at the start, possibly null, is passed along with the console.
            MainController.getInstance().openPanel(provider, item);
        }
        catch(Exception ex)
        {
            ErrorReporter.reportException(ex);
        }
    }

}
