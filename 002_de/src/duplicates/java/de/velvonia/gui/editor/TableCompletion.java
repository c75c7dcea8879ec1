/*
 * Wraps a procedure's metadata as a completion entry whose text is the procedure's name.
 */
package de.velvonia.gui.editor;

import org.fife.ui.autocomplete.CompletionProvider;

import de.velvonia.db.meta.ProcedureInfo;

class TableCompletion extends SqlCompletion {

	public TableCompletion(final CompletionProvider provider,
			final ProcedureInfo proc) {
		super(provider, proc.name);
	}
}
