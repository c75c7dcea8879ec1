/*
 * Base for editor auto-completions on the autocomplete library's BasicCompletion, where the label
 * shown to the user is simply the text that selecting the entry inserts.
 */
package de.velvonia.gui.editor;

import org.fife.ui.autocomplete.BasicCompletion;
import org.fife.ui.autocomplete.CompletionProvider;

/**
 * Abstract base class for auto completions
 */
abstract class SqlCompletion extends BasicCompletion implements LabelSupplier {

    public SqlCompletion(CompletionProvider provider, String replacementText) {
        super(provider, replacementText);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getLabel() {
        return getReplacementText(); 
    }
}
