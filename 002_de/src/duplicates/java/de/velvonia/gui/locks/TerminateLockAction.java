/*
 * Popup action for the lock-details table that terminates the lock of the row selected there and
 * then reloads the lock table, all through ServerAlertNode.terminateSelected.
 */
package de.velvonia.gui.locks;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

final class TerminateLockAction extends AbstractAction {
    private static final Icon icon = IconManager.deleteIcon;
    private ServerAlertNode node;

    TerminateLockAction(ServerAlertNode iNode) {
        this.node = iNode;
        this.putValue(Action.NAME, "Terminate Lock");
        this.putValue(Action.SMALL_ICON, icon);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Nothing happens when no details row is selected, because terminateSelected returns on
        // row -1.
        node.terminateSelected();
    }

}
