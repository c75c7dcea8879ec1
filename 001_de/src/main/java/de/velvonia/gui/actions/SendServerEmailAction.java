/*
 * Hands the navigator's selected node to navigator.mailServerSettings. The selection is cast to
 * ServerNode, so any other node type throws ClassCastException. The tooltip text warns that the
 * password is included in the sent registration data.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.ServerNode;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public final class SendServerEmailAction extends AbstractAction {

    private final static Icon mailIcon = IconManager.getIcon("mail_server_setting.png");

    public SendServerEmailAction() {
        super();
        putValue(Action.NAME, "Send Server by email...");
        putValue(SHORT_DESCRIPTION, "send the registration information (pwd included!!) of current server via email content");
        putValue(Action.SMALL_ICON, mailIcon);
    }


    @Override
	public void actionPerformed(ActionEvent e) {
        ServerNode node = (ServerNode) MainController.getInstance().navigator.getSelectedNode();
        MainController.getInstance().navigator.mailServerSettings(node);
    }

}
