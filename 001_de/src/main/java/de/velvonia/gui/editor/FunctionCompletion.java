/*
 * Autocomplete entry for an SQL function: the provider, name, short description and summary go
 * unchanged to SqlCompletion, and every instance shares one icon loaded once with the class.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

import org.fife.ui.autocomplete.CompletionProvider;

/** An SQL function shown in the autocomplete list.
 */
final class FunctionCompletion extends SqlCompletion {
    private static final Icon icon = IconManager.getIcon("function.png");

    FunctionCompletion(CompletionProvider provider, String name, String shortDescription, String summary) {
        super(provider, name, shortDescription, summary);
    }

    public Icon getIcon() {
        return icon;
    }

}
