/*
 * Autocomplete entry for a table, built from its name and schema plus a text derived from its
 * qualified name; one icon is shared by all instances.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBTable;

import javax.swing.Icon;

import org.fife.ui.autocomplete.CompletionProvider;

/** A table name shown in the autocomplete list.
 */
final class TableCompletion extends SqlCompletion {
    private static final Icon icon = IconManager.getIcon("table.png");

    TableCompletion(CompletionProvider provider, DBTable table) {
        // When remarks exist they follow the qualified name after a colon: qualified name A.B with
        // remarks x gives A.B: x.
        super(provider, table.getName(), table.getSchema(),
                table.getRemarks() == null ? table.getQualifiedName() : table.getQualifiedName() + ": " + table.getRemarks());
    }

    public Icon getIcon() {
        return icon;
    }

}
