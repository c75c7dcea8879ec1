/*
 * Menu action labelled Refresh, bound to F4, that reloads the lock table by calling the node's
 * onClose, which clears the loaded flag and runs loadLocks again.
 */
package de.velvonia.gui.locks;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

final class RefreshAction extends AbstractAction {
    private static final Icon icon = IconManager.refreshIcon;
    private ServerAlertNode node;

    RefreshAction(ServerAlertNode n) {
        node = n;
        this.putValue(Action.NAME, "Refresh");
        this.putValue(Action.SMALL_ICON, icon);
        this.putValue(Action.SMALL_ICON, icon);
        // KeyStroke.getKeyStroke parses the key name "F4" into the keystroke shown as the
        // accelerator.
        this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("F4"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        node.onClose();
    }
}
