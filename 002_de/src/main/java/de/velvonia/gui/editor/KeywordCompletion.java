package de.velvonia.gui.editor;

import org.fife.ui.autocomplete.CompletionProvider;

final class KeywordCompletion extends SqlCompletion {

	public KeywordCompletion(final CompletionProvider provider,
			final String text) {
		super(provider, text);
	}
}
