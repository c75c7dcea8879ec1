/*
 * Builds one UPDATE template per selected table and opens the script in a new SQL editor of the
 * browser. For each table it loads the details from the connection's metadata when they are not
 * loaded yet, then sends primary key columns to the WHERE part and all other columns to the SET
 * part, each as name = ?. Any failure stops the whole script, and it goes to ErrorReporter.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBTable;
import de.velvonia.metaengine.schema.DBTableColumn;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;
import java.sql.Connection;

import javax.swing.AbstractAction;

/**
 * Scripts the selected tables as UPDATE statements into a new SQL editor:
 * all columns are set from ? parameters, the rows are found by the primary key.
 */
class UpdateScriptAction extends AbstractAction {

    private WeakReference ownerRef;

    UpdateScriptAction(AbstractSchemaBrowser owner) {
        ownerRef = new WeakReference(owner);
        putValue(NAME, "UPDATE");
        putValue(SMALL_ICON, IconManager.getIcon("sql.png"));
        putValue(SHORT_DESCRIPTION, "Script the selected tables as UPDATE statement");
    }

    public void actionPerformed(ActionEvent event) {
        AbstractSchemaBrowser owner = (AbstractSchemaBrowser) ownerRef.get();
        if (owner == null) {
            return;
        }

        try {
            Connection connection = owner.getConnection();
            StringBuilder script = new StringBuilder();
            for (DBTable table : owner.getSelectedTables()) {
                // The load is skipped when the table already has its details.
                if (!table.areDetailsLoaded()) {
                    table.loadDetails(connection.getMetaData());
                }
                StringBuilder set = new StringBuilder();
                StringBuilder where = new StringBuilder();
                for (DBTableColumn column : table.getColumns(connection)) {
                    // Example: columns id (key), name and age give SET name = ?, age = ? and WHERE
                    // id = ?, with each further item on its own indented line.
                    if (column.isPrimaryKeyColumn()) {
                        where.append(where.length() > 0 ? "\n  AND " : "").append(column.getName()).append(" = ?");
                    } else {
                        set.append(set.length() > 0 ? ",\n       " : "").append(column.getName()).append(" = ?");
                    }
                }
                script.append("UPDATE ").append(table.getQualifiedName());
                script.append("\n   SET ").append(set);
                // Without key columns the WHERE part becomes the placeholder <search condition>,
                // left for the user to fill in.
                script.append("\n WHERE ").append(where.length() > 0 ? where : "<search condition>");
                script.append(";\n\n");
            }
            // No selected table means no editor is opened.
            if (script.length() == 0) {
                return;
            }
            owner.openSqlEditor(script.toString());
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
