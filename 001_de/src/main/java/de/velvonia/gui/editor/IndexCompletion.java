package de.velvonia.gui.editor;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBIndex;

import javax.swing.Icon;

import org.fife.ui.autocomplete.CompletionProvider;

/** An index name shown in the autocomplete list, with its table and columns.
 */
final class IndexCompletion extends SqlCompletion {
    private static final Icon icon = IconManager.getIcon("index.png");

    IndexCompletion(CompletionProvider provider, DBIndex index) {
        super(provider, index._indexName, "index on " + index._tblname, index.toString());
    }

    public Icon getIcon() {
        return icon;
    }

}
