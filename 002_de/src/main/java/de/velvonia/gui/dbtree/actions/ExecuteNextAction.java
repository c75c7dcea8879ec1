/*
 * Swing action for "Execute next query" that calls the console's resetAndExecute() when fired,
 * from a button or by F7.
 */
package de.velvonia.gui.dbtree.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.editor.SqlConsoleController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class ExecuteNextAction extends AbstractAction {

    private static final Icon icon;
    private SqlConsoleController editor;

    static {
        icon = IconManager.runNextIcon;
    }

    public ExecuteNextAction(SqlConsoleController console) {
        editor = console;
        this.putValue("ActionCommandKey", "executenext");
        this.putValue("ShortDescription", "Execute next query (F7)");
        this.putValue("SmallIcon", icon);
        // The key name "F7" is parsed by KeyStroke.getKeyStroke(String), which returns null for a
        // name it cannot parse.
        this.putValue("AcceleratorKey", KeyStroke.getKeyStroke("F7"));
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // No position or event data is passed, so which query runs next is decided entirely inside
        // resetAndExecute().
        editor.resetAndExecute();
    }
}
