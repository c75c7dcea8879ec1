/*
 * Swing action that runs the console's current query through executeSql(), from a button or by
 * Ctrl+Enter.
 */
package de.velvonia.gui.dbtree.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.editor.SqlConsoleController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class ExecuteCtrlEnterAction extends AbstractAction {

    private static final Icon icon;
    private SqlConsoleController editor;

    static {
        icon = IconManager.runIcon;
    }

    public ExecuteCtrlEnterAction(SqlConsoleController console) {
        editor = console;
        // Shares the "execute" command key with ExecuteF5Action, so a listener reading only the
        // command string cannot tell the two apart.
        this.putValue("ActionCommandKey", "execute");
        this.putValue("ShortDescription", "Execute current Query (CTRL+ENTER)");
        this.putValue("SmallIcon", icon);
        // Key code 10 is KeyEvent.VK_ENTER and modifier 128 is InputEvent.CTRL_DOWN_MASK, which
        // gives the combination the tooltip names.
        this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(10, 128));
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        editor.executeSql();
    }
}
