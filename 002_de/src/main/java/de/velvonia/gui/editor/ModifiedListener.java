/*
 * Flags a document as modified on its first text insertion or removal by storing true under the
 * modified property, which SqlFileManager reads before prompting.
 */
package de.velvonia.gui.editor;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

class ModifiedListener implements DocumentListener {

	private void markModified(final DocumentEvent e) {
		final Document doc = e.getDocument();
		doc.putProperty("modified", Boolean.valueOf(true));
		// Unregistering after the first edit makes the flag one-shot; SqlFileManager attaches a
		// fresh listener after each load or save.
		doc.removeDocumentListener(this);
	}

	@Override
	public void changedUpdate(final DocumentEvent e) {
		// attribute changes are ignored
	}

	@Override
	public void insertUpdate(final DocumentEvent e) {
		markModified(e);
	}

	@Override
	public void removeUpdate(final DocumentEvent e) {
		markModified(e);
	}
}
