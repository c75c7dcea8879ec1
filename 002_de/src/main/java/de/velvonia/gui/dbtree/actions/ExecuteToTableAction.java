/*
 * Swing action that has the console run a query and copy its result into a table through
 * queryToTable().
 */
package de.velvonia.gui.dbtree.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.editor.SqlConsoleController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class ExecuteToTableAction extends AbstractAction {

    private static final Icon icon;
    private SqlConsoleController editor;

    public ExecuteToTableAction(SqlConsoleController editor) {
        this.editor = editor;
        this.putValue("ActionCommandKey", "execute2table");
        this.putValue("ShortDescription", "Execute and copy result to table");
        // No accelerator is set here, unlike the execute actions that carry F5, F7, F9 or
        // Ctrl+Enter.
        this.putValue("SmallIcon", icon);
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        editor.queryToTable();
    }

    static {
        // The icon is fixed at class initialization from IconManager.runToTableIcon.
        icon = IconManager.runToTableIcon;
    }
}
