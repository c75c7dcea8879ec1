/*
 * Builds a SqlCompletion for one parsed column, passing the provider and the column's name to its
 * constructor.
 */
package de.velvonia.gui.editor;

import org.fife.ui.autocomplete.CompletionProvider;

import de.velvonia.parser.model.ColumnInfo;

final class SqlCompletionProvider2 extends SqlCompletion {

	public SqlCompletionProvider2(CompletionProvider provider, ColumnInfo columnInfo) {
		super(provider, columnInfo.name);
	}
}
