/*
 * Swing action shown as "Script Table" that calls the console's explainStatement() when fired.
 */
package de.velvonia.gui.dbtree.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.editor.SqlConsoleController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class ScriptTableAction extends AbstractAction {

    private static final Icon icon;
    private SqlConsoleController editor;

    public ScriptTableAction(SqlConsoleController console) {
        editor = console;
        // The command string is "scripttable", unlike the tooltip text, so listeners that compare
        // commands must use this key.
        this.putValue("ActionCommandKey", "scripttable");
        this.putValue("ShortDescription", "Script Table");
        this.putValue("SmallIcon", icon);
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        editor.explainStatement();
    }

    static {
        // This block follows the constructor in the source but still runs at class initialization,
        // before the constructor can read icon.
        icon = IconManager.scriptCodeIcon;
    }
}
