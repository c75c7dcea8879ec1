/*
 * Swing action shown as "Save Results" that calls the console's viewResult() when fired.
 */
package de.velvonia.gui.dbtree.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.editor.SqlConsoleController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class SaveResultsAction extends AbstractAction {

    private static final Icon icon;
    private SqlConsoleController editor;

    static {
        // The icon is read once at class initialization from IconManager.saveResultIcon.
        icon = IconManager.saveResultIcon;
    }

    public SaveResultsAction(SqlConsoleController wnd) {
        this.putValue("ShortDescription", "Save Results");
        // No command key or accelerator is set, so this action has no keyboard shortcut of its
        // own.
        this.putValue("SmallIcon", icon);
        editor = wnd;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        editor.viewResult();
    }
}
