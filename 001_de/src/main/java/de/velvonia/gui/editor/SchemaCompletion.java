/*
 * Autocomplete entry for a schema name, passing the fixed text schema as the third constructor
 * argument; the icon is fetched on each getIcon call.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

import org.fife.ui.autocomplete.CompletionProvider;

/** A schema name shown in the autocomplete list.
 */
final class SchemaCompletion extends SqlCompletion {

    SchemaCompletion(CompletionProvider provider, String scheme) {
        super(provider, scheme, "schema");
    }

    public Icon getIcon() {
        return IconManager.getIcon("schema.png");
    }

}
