/*
 * Completion entry for plain keyword text, which is handed straight to SqlCompletion.
 */
package de.velvonia.gui.editor;

import org.fife.ui.autocomplete.CompletionProvider;

final class KeywordCompletion extends SqlCompletion {

	public KeywordCompletion(final CompletionProvider provider,
			final String text) {
		super(provider, text);
	}

	/**
	 * This variant also supplies a short description and a summary for the entry.
	 */
	public KeywordCompletion(final CompletionProvider provider,
			final String text, final String shortDescription,
			final String summary) {
		super(provider, text, shortDescription, summary);
	}
}
