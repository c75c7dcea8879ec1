/*
 * Menu action labelled "About..." that builds an AboutDialog owned by the main window, centers it
 * over that window and then shows it.
 */
package de.velvonia.gui.actions;

import de.velvonia.gui.AboutDialog;
import de.velvonia.gui.GuiUtils;
import de.velvonia.gui.MainController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public final class AboutAction extends AbstractAction {

    public AboutAction() {
        super();
        putValue(Action.NAME, "About...");
    }

    @Override
	public void actionPerformed(ActionEvent e) {
        final AboutDialog d = new AboutDialog(MainController.getInstance().getWindow());
        GuiUtils.centerOverMain(d);
        d.setVisible(true);
    }

}
