/*
 * Swing action that opens a browser on the documentation home page of the server selected in the
 * tree. It reads the selection from the shared MainController and builds the page address by
 * appending a fixed path to the server's webserver URL. Any exception is printed and also shown,
 * with the server's logical name, on the navigator status display.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.StatusDisplay;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class OpenDocumentationAction extends AbstractAction
{

    private static final Icon docIcon = IconManager.browserIcon;

    public OpenDocumentationAction()
    {
        putValue(NAME, "Open Caché Documentation...");
        putValue(SMALL_ICON, docIcon);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        StatusDisplay status = MainController.getInstance().navigator;

        // Any other selection, including none, ends the action silently.
        if(!(MainController.getInstance().treeManager.getSelectedItem() instanceof ServerNode))
        {
            return;
        }

        ServerNode serverNode = (ServerNode) MainController.getInstance().treeManager.getSelectedItem();

        try
        {
            Server server = serverNode.getServer();

            // Servers without a webserver are skipped with no message.
            if(server.hasWebserver())
            {
                StringBuilder sb = new StringBuilder();
                sb.append(server.getWebserverUrl()).append("/csp/docbook/DocBook.UI.HomePageZen.cls");

                Desktop.getDesktop().browse(new URI(sb.toString()));
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();

            status.setStatus("Error while opening Caché Documentation on "
                    + serverNode.getServer().getLogicalName() + " ! Error:" + ex.getMessage());
        }
    }
}
