package de.velvonia.gui.editor;

import org.fife.ui.autocomplete.CompletionProvider;

import de.velvonia.db.meta.DbTable;

/**
 * source completion representing a table
 */
final class SourceCompletion extends SqlCompletion {

	/**
	 * the underlying table
	 */
	private DbTable source;

	/**
	 * constructor
	 */
	public SourceCompletion(final CompletionProvider provider,
			final DbTable table) {
		// The completion text is the table name; the table itself is kept with it.
		super(provider, table.name);
		source = table;
	}
}
