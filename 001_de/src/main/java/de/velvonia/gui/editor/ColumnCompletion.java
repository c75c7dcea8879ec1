/*
 * Provides autocompletion entries for database columns. One constructor wraps a single column; the
 * other joins all of a table's columns into one comma-separated insertion. Only the single-column
 * form sets column and only the table form sets table, and the icon and input text depend on which
 * one is set.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBTable;
import de.velvonia.metaengine.schema.DBTableColumn;

import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import org.fife.ui.autocomplete.CompletionProvider;

final class ColumnCompletion extends SqlCompletion {

    private static final Icon columnIcon = IconManager.getIcon("table_column.png");
    private static final Icon keyIcon = IconManager.getIcon("key.png");

    private DBTable table;
    private DBTableColumn column;

    ColumnCompletion(CompletionProvider provider, DBTableColumn column) {
        super(provider, column.getName(), column.getColumnInfoString(), column.getDescription());
        this.column = column;
        // A single column gets relevance 1000, which is below the 10000 given to the all-columns
        // entry.
        setRelevance(1000);
    }

    ColumnCompletion(CompletionProvider provider, DBTable table, List columns) {
        super(provider, "");
        this.table = table;
        setRelevance(10000);
        StringBuilder sb = new StringBuilder();

        // Each name is appended with a leading comma, and the substring below drops the first one.
        // For example, ID and NAME give ",ID,NAME" and then "ID,NAME". The list must be non-empty,
        // because substring(1, 0) would throw.
        for (Iterator iter = columns.iterator(); iter.hasNext();) {
            DBTableColumn element = (DBTableColumn) iter.next();
            sb.append(",").append(element.getName());
        }

        replacementText = sb.substring(1, sb.length());
        // The super call set upperName from the empty string, so it is recomputed here from the
        // joined text.
        upperName = replacementText.toUpperCase();
        this.shortDescription = replacementText;
        this.summary = replacementText;
    }

    @Override
    public Icon getIcon() {
        // Only a single-column entry whose column is a primary key gets the key icon. The table
        // entry has no column, so it always shows the column icon.
        if (this.column != null && this.column.isPrimaryKeyColumn()) {
            return keyIcon;
        }
        return columnIcon;
    }

    @Override
    public String getInputText() {
        if (table != null) {
            // The table entry is displayed as "* all columns" plus the table's qualified name,
            // instead of the long joined list.
            return "* all columns " + table.getQualifiedName();
        } else {
            return this.getReplacementText();
        }
    }
}
