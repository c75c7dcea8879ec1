/*
 * Shows plain text read-only in a CodeEditor with line numbers and no wrapping, filled by
 * PlainTextUpdateTask.
 */
package de.velvonia.gui.controls;

import javax.swing.JComponent;

final class PlainTextPreview extends PreviewBase {

	private CodeEditor editor = null;
	
	PlainTextPreview() {
		this.editor = new CodeEditor();
		
		this.editor.setDragEnabled(true);
		this.editor.setEditable(false);
		this.editor.setContentType("text/plain");
		this.editor.setLineNumbersVisible(true);
		this.editor.setLineWrap(false);
	}
	
	public JComponent getComponent() {
		return this.editor;
	}

	/**
	 * Unlike the other text previews, null content clears the editor right here and returns null,
	 * so there is no task to run.
	 */
	public Runnable createLoader(Object content) {
		if (content == null) {
			this.editor.setText("");
			return null;
		}
		return new PlainTextUpdateTask(this.editor, content);
	}

	public void copyContent() {
		copyText(this.editor.getText());
	}

}
