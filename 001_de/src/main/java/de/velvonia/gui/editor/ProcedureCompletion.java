/*
 * Autocomplete entry for a stored procedure, using its _spName field as the completion text. The
 * icon is loaded once per class and shared by every instance.
 */
package de.velvonia.gui.editor;

import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBStoredPrecedure;

import javax.swing.Icon;

import org.fife.ui.autocomplete.CompletionProvider;

/** A procedure name shown in the autocomplete list.
 */
public final class ProcedureCompletion extends SqlCompletion {
    private static final Icon icon = IconManager.getIcon("named_macro.png");

    public ProcedureCompletion(CompletionProvider provider, DBStoredPrecedure proc) {
        super(provider, proc._spName);
    }

    public Icon getIcon() {
        return icon;
    }

}
