/*
 * Swing action that forwards each firing to the console's commit(), shown with a "Commit" tooltip
 * and the commit icon.
 */
package de.velvonia.gui.dbtree.actions;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.gui.editor.SqlConsoleController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class CommitAction extends AbstractAction {

    private static final Icon icon;
    private SqlConsoleController editor;

    static {
        // Read once at class initialization, so later changes to IconManager.commitIcon are not
        // seen by this action.
        icon = IconManager.commitIcon;
    }

    public CommitAction(SqlConsoleController console) {
        this.putValue("ActionCommandKey", "commit");
        this.putValue("ShortDescription", "Commit");
        this.putValue("SmallIcon", icon);
        // Starts disabled, so controls bound to it stay inactive until setEnabled(true) is called
        // on this action.
        this.setEnabled(false);
        editor = console;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        editor.commit();
    }
}
