package de.velvonia.gui.editor;

import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

import org.fife.ui.autocomplete.CompletionProvider;

/** A join condition taken from a foreign key, shown in the autocomplete list.
 */
final class JoinCompletion extends SqlCompletion {
    private static final Icon icon = IconManager.getIcon("foreignkey.png");

    JoinCompletion(CompletionProvider provider, String joinCondition) {
        super(provider, joinCondition, "JOIN hint", joinCondition);
    }

    public Icon getIcon() {
        return icon;
    }

}
