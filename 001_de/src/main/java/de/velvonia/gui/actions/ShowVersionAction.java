/*
 * Package-private action that calls navigator.showVersion with no arguments. It does not read the
 * selection itself, so the navigator decides which servers are affected; the tooltip says the
 * version is appended to the server name.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

final class ShowVersionAction extends AbstractAction {

    private final static Icon versionIcon = IconManager.getIcon("information.png");

    ShowVersionAction() {
        super();
        putValue(Action.NAME, "Show Version");
        putValue(SHORT_DESCRIPTION, "append the server version to the server name");
        putValue(Action.SMALL_ICON, versionIcon);
    }


    @Override
	public void actionPerformed(ActionEvent ev) {
      MainController.getInstance().navigator.showVersion();
    }

}
