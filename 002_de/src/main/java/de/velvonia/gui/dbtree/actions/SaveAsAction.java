/*
 * Swing action shown as "Save as" whose firing calls the console's undoEdit() and nothing else.
 */
package de.velvonia.gui.dbtree.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.editor.SqlConsoleController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class SaveAsAction extends AbstractAction {

    private static final Icon icon;
    private SqlConsoleController editor;

    static {
        // The icon is fixed at class initialization from IconManager.saveAsIcon.
        icon = IconManager.saveAsIcon;
    }

    /**
     * Only the tooltip and the icon are defined; no command key or accelerator is set.
     */
    public SaveAsAction(SqlConsoleController console) {
        this.putValue("ShortDescription", "Save as");
        this.putValue("SmallIcon", icon);
        editor = console;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        editor.undoEdit();
    }
}
