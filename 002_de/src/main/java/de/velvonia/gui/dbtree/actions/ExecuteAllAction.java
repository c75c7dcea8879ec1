/*
 * Swing action that runs the console's whole script through executeFullScript(), from a button or
 * from the F9 shortcut.
 */
package de.velvonia.gui.dbtree.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.editor.SqlConsoleController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class ExecuteAllAction extends AbstractAction {

    private static final Icon icon;
    private SqlConsoleController editor;

    static {
        icon = IconManager.runScriptIcon;
    }

    public ExecuteAllAction(SqlConsoleController console) {
        // A null console is accepted here, but actionPerformed then throws NullPointerException.
        editor = console;
        this.putValue("ActionCommandKey", "executeall");
        this.putValue("ShortDescription", "Execute all (F9)");
        this.putValue("SmallIcon", icon);
        // Menu items built from this action pick up F9 as their accelerator, while buttons show
        // the key only through the tooltip text.
        this.putValue("AcceleratorKey", KeyStroke.getKeyStroke("F9"));
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        editor.executeFullScript();
    }
}
