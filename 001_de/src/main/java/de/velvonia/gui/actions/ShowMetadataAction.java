/*
 * Opens the metadata view for the selected server, or asks the user to select a connection when
 * none is chosen. It takes the DatabaseInfoTab stored as the node's user object, builds it and
 * loads it for that node, then hands it together with the node to MainController.clearNode.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.dbinfo.DatabaseInfoTab;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public final class ShowMetadataAction extends AbstractAction {

    public ShowMetadataAction() {
        super();
        putValue(Action.NAME, "View metadata...");
        putValue(SHORT_DESCRIPTION, "Shows database metadata e.g. datatypes and more");
        putValue(Action.SMALL_ICON, IconManager.getIcon("server_information.png"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ServerNode node = MainController.getInstance().navigator.getSelectedServer();
        if (node == null) {
            JOptionPane.showMessageDialog(MainController.getInstance().getWindow(), "Select a connection please", "Select", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        DatabaseInfoTab component;
        component = (DatabaseInfoTab) node.getUserObject();
        // A node without a user object returns silently. The cast above throws if the user object
        // is of some other type.
        if (null == component) {
            return;
        }
        component.createComponent(node);
        component.loadConnection(node);

        MainController.getInstance().clearNode(component, node);
    }

}
