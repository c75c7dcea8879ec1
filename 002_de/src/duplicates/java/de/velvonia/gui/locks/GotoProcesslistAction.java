/*
 * Context-menu action that asks the main controller to refresh the "Processlist" monitor for the
 * PID currently selected in the lock table of the owning ServerAlertNode.
 */
package de.velvonia.gui.locks;

import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public final class GotoProcesslistAction extends AbstractAction {
    private static final Icon icon = IconManager.processInfoIcon;
    private ServerAlertNode node;

    GotoProcesslistAction(ServerAlertNode iNode) {
        node = iNode;
        this.putValue(Action.NAME, "Goto Processlist for PID");
        this.putValue(Action.SMALL_ICON, icon);
        node = iNode;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The PID is read when the action fires, so it follows the current selection;
        // getSelectedPid takes it from column 0 of the selected row.
        MainController.getInstance().refreshMonitor("Processlist", node.getSelectedPid());
    }

}
