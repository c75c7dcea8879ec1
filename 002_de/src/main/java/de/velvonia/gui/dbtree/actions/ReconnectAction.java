/*
 * Swing action that calls the console's reconnect() when fired, shown with the refresh icon and a
 * "Reconnect Query Analyzer" tooltip.
 */
package de.velvonia.gui.dbtree.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.editor.SqlConsoleController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class ReconnectAction extends AbstractAction {

    private static final Icon icon;
    private SqlConsoleController editor;

    static {
        icon = IconManager.refreshIcon;
    }

    public ReconnectAction(SqlConsoleController console) {
        // Left enabled from construction, unlike the commit, rollback and stop actions, so it can
        // fire before any other state is set.
        editor = console;
        this.putValue("ActionCommandKey", "Reconnect Query Analyzer");
        this.putValue("SmallIcon", icon);
        this.putValue("ShortDescription", "Reconnect Query Analyzer");
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        editor.reconnect();
    }
}
