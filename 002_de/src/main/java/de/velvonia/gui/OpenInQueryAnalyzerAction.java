/*
 * Action that loads the file selected in a FileTree into the SQL console, opening a console first
 * when none exists.
 */
package de.velvonia.gui;

import de.velvonia.gui.editor.SqlConsoleController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

class OpenInQueryAnalyzerAction extends AbstractAction {
    private final Icon sqlIcon = IconManager.sqlIcon;

    protected FileTree tree;

    public OpenInQueryAnalyzerAction(FileTree tree) {
        this.tree = tree;
        putValue(Action.NAME, "Open file in current SQL Query Analyzer...");
        putValue(Action.SHORT_DESCRIPTION,
                "Open file in current SQL Query Analyzer");
        putValue(Action.SMALL_ICON, sqlIcon);
    }

    public void actionPerformed(ActionEvent e) {
        File selected = tree.getSelectedFile();
        // Only readable regular files are loaded; directories and unreadable files are ignored.
        if ((null!=selected) && selected.canRead() && selected.isFile()) {
            SqlConsoleController sqlc =
                    MainController.getInstance().getSqlControl();
            if (null==sqlc) {
                // Fires the open-console action with a null event, then asks again; if there is
                // still no console, the action stops without a message.
                MainController.getInstance().actions.openSqlConsoleAction.actionPerformed(null);
                sqlc = MainController.getInstance().getSqlControl();
                if (sqlc==null)
                    return;
            }
            // The file goes to whichever console getSqlControl returns.
            sqlc.loadFile(selected);
        }
    }
}
