/*
 * Swing action labelled "Save" that calls the console's save() when fired.
 */
package de.velvonia.gui.dbtree.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.editor.SqlConsoleController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class SaveAction extends AbstractAction {

    private static final Icon icon;
    private SqlConsoleController editor;

    static {
        // The icon is taken once at class initialization, so later changes to IconManager.saveIcon
        // are not seen.
        icon = IconManager.saveIcon;
    }

    public SaveAction(SqlConsoleController console) {
        this.putValue("ShortDescription", "Save");
        this.putValue("SmallIcon", icon);
        // The accelerator is built from numeric key code 115 and modifier 128, which is
        // InputEvent.CTRL_DOWN_MASK; the tooltip names no shortcut.
        this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(115, 128));
        editor = console;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
    	editor.save();
    }
}
