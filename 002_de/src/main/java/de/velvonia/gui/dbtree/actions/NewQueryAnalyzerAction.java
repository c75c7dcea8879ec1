/*
 * Swing action that asks the console to open another query analyzer window through
 * openNewWindow().
 */
package de.velvonia.gui.dbtree.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.editor.SqlConsoleController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class NewQueryAnalyzerAction extends AbstractAction {

    private static final Icon icon;
    private SqlConsoleController editor;

    static {
        // The icon is read once when the class loads, so later changes to IconManager.sqlNewIcon
        // are not picked up.
        icon = IconManager.sqlNewIcon;
    }

    public NewQueryAnalyzerAction(SqlConsoleController console) {
        editor = console;
        this.putValue("ActionCommandKey", "New Query Analyzer");
        this.putValue("SmallIcon", icon);
        this.putValue("ShortDescription", "Open new Query Analyzer (CTRL+N)");
        // Key code 78 is KeyEvent.VK_N and 128 is InputEvent.CTRL_DOWN_MASK, which gives the
        // Ctrl+N named in the tooltip.
        this.putValue("AcceleratorKey", KeyStroke.getKeyStroke(78, 128));
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        editor.openNewWindow();
    }
}
