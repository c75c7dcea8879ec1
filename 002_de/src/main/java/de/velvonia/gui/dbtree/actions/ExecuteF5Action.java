/*
 * Same executeSql() delegation as ExecuteCtrlEnterAction, but bound to F5 with its own tooltip.
 */
package de.velvonia.gui.dbtree.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.editor.SqlConsoleController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class ExecuteF5Action extends AbstractAction {

    private static final Icon icon;
    private SqlConsoleController editor;

    public ExecuteF5Action(SqlConsoleController console) {
        editor = console;
        // Uses the same "execute" command key as ExecuteCtrlEnterAction, so only the accelerator
        // and the tooltip differ.
        this.putValue("ActionCommandKey", "execute");
        this.putValue("ShortDescription", "Execute current Query (F5)");
        this.putValue("SmallIcon", icon);
        this.putValue("AcceleratorKey", KeyStroke.getKeyStroke("F5"));
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        editor.executeSql();
    }
    
    static {
        // This static block comes after the constructor in the source, but it still runs at class
        // initialization, before any instance reads icon.
        icon = IconManager.runIcon;
    }
}
