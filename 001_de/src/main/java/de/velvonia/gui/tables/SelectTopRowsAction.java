/*
 * Action that builds one SELECT * FROM statement per selected table, each ended by ';' and a
 * newline, opens the text in a new SQL editor of the browser and runs it there.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.editor.SqlEditorTab;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBTable;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;

/**
 * Opens a new SQL editor with a SELECT of the selected tables and runs it;
 * the editor's row limit keeps the result to the top rows.
 */
class SelectTopRowsAction extends AbstractAction {

    /**
     * Weak, so the action does not keep the browser alive.
     */
    private WeakReference ownerRef;

    SelectTopRowsAction(AbstractSchemaBrowser owner) {
        ownerRef = new WeakReference(owner);
        putValue(NAME, "Select Top Rows");
        putValue(SMALL_ICON, IconManager.getIcon("run2table.png"));
        putValue(SHORT_DESCRIPTION, "Shows the first rows of the selected tables in a new SQL editor");
    }

    public void actionPerformed(ActionEvent event) {
        AbstractSchemaBrowser owner = (AbstractSchemaBrowser) ownerRef.get();
        if (owner == null) {
            return;
        }

        StringBuilder sql = new StringBuilder();
        for (DBTable table : owner.getSelectedTables()) {
            // Example: tables with qualified names A and B give SELECT * FROM A; and SELECT * FROM
            // B; on two lines.
            sql.append("SELECT * FROM ").append(table.getQualifiedName()).append(";\n");
        }
        // An empty selection opens no editor.
        if (sql.length() == 0) {
            return;
        }

        try {
            SqlEditorTab editor = owner.openSqlEditor(sql.toString());
            editor.runQuery();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
