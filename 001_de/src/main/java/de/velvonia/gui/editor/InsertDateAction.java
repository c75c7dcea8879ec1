/*
 * Swing action that opens a DateTimeDialog over the main window and appends the resulting JDBC
 * date, time or timestamp escape to the SQL panel editor of the tab given at construction.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/** Inserts a JDBC escaped datetime, date or time into the editor.
 */
@SuppressWarnings("serial")
class InsertDateAction extends AbstractAction {
    private static final Icon icon = IconManager.getIcon("function.png");

    private SqlEditorTab editor;

    InsertDateAction(SqlEditorTab editor) {
        putValue(Action.NAME, "Escape Date...");
        putValue(Action.SHORT_DESCRIPTION, "Insert JDBC escaped datetime, date or time");
        putValue(Action.SMALL_ICON, icon);
        this.editor = editor;
    }

    public void actionPerformed(ActionEvent e) {
        // Passing false makes the dialog non-modal, so actionPerformed returns at once and the
        // text arrives later through the receiver, when one of the dialog buttons is clicked.
        new DateTimeDialog(MainController.getInstance().getWindow(), new DateStringReceiver() {
            public void setDateString(String str) {
                editor.getSqlPanel().editor.appendText(str);
            }
        }, false);
    }

}
