/*
 * Swing action shown as "Open..." with a folder icon, and its firing calls the console's
 * clearEdits().
 */
package de.velvonia.gui.dbtree.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.editor.SqlConsoleController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class OpenAction extends AbstractAction {

    private static final Icon icon;
    private SqlConsoleController editor;

    static {
        icon = IconManager.folderIcon;
    }

    /**
     * Only the tooltip and the icon are set; unlike the execute actions, there is no
     * ActionCommandKey and no accelerator.
     */
    public OpenAction(SqlConsoleController console) {
        this.putValue("ShortDescription", "Open...");
        this.putValue("SmallIcon", icon);
        editor = console;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        editor.clearEdits();
    }
}
