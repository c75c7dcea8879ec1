package de.velvonia.gui.controls;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.JComponent;

/**
 * Base of the content previews shown on the tabs of the data inspector
 * ({@link ExportPanel}): each preview shows a value in its own way (text,
 * html, xml, json, binary, image).
 *
 */
abstract class PreviewBase {

	/**
	 * Returns the component showing the content.
	 *
	 * @return the view of this preview
	 */
	public abstract JComponent getComponent();

	/**
	 * Creates the task that loads the content into the view.
	 *
	 * @param content the value to show
	 * @return the loading task, null if there is nothing to load
	 */
	public abstract Runnable createLoader(Object content);

	/**
	 * Called by the "Copy to Clipboard" button of the data inspector.
	 * Previews without a copy function do nothing.
	 */
	public void copyContent() {
	}

	/**
	 * Puts the text on the system clipboard.
	 *
	 * @param text the text to copy
	 */
	protected static void copyText(String text) {
		StringSelection selection = new StringSelection(text);
		// The selection is passed as its own owner, so no separate ClipboardOwner is needed.
		// StringSelection ignores losing ownership. This replaces whatever the system clipboard
		// held, including content from other applications.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}
}
