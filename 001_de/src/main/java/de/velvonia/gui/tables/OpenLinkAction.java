package de.velvonia.gui.tables;

import de.velvonia.gui.MainController;

import java.awt.event.ActionEvent;

import org.jdesktop.swingx.hyperlink.AbstractHyperlinkAction;

/**
 * Hyperlink action that hands the clicked link's action command, together
 * with the node's server and namespace, to the main controller.
 */
class OpenLinkAction extends AbstractHyperlinkAction {

    final TableListPanel2 node;

    /**
     * Unlike the menu actions, this holds the panel strongly for as long as the link action
     * exists.
     */
    OpenLinkAction(TableListPanel2 node, Object target) {
        super(target);
        this.node = node;
    }

    public void actionPerformed(ActionEvent argA) {
        MainController.getInstance().handleServerChange(
                node.getServerItem().getServer(),
                node.getNamespaceName(),
                argA.getActionCommand());
    }
}
