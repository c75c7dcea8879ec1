/*
 * Action that makes the navigator held by the MainController singleton rebuild its tree model. It
 * reads no selection and has no error handling of its own.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public final class ReloadNavigatorAction extends AbstractAction {

    public ReloadNavigatorAction() {
        super();
        putValue(Action.NAME, "Reload Server Navigator");
        putValue(SHORT_DESCRIPTION, "Reload Server Navigator");
        putValue(Action.SMALL_ICON, IconManager.getIcon("refresh.png"));
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        MainController.getInstance().navigator.rebuildModel();
    }

}
