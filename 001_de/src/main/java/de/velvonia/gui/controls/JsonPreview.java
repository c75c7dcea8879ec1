/*
 * Shows JSON text read-only in a CodeEditor with line numbers and no wrapping, and creates
 * JsonUpdateTask loaders that write into that editor.
 */
package de.velvonia.gui.controls;

import javax.swing.JComponent;

final class JsonPreview extends PreviewBase {

	private CodeEditor editor = null;
	
	JsonPreview() {
		this.editor = new CodeEditor();
		
		this.editor.setDragEnabled(true);
		this.editor.setEditable(false);
		this.editor.setContentType("text/json");
		this.editor.setLineNumbersVisible(true);
		this.editor.setLineWrap(false);
	}
	
	public JComponent getComponent() {
		return this.editor;
	}

	/**
	 * Null content is refused with IllegalArgumentException rather than clearing the editor.
	 */
	public Runnable createLoader(Object content) {
		if (content == null) {
			throw new IllegalArgumentException();
		}
		return new JsonUpdateTask(this.editor, content);
	}

	public void copyContent() {
		copyText(this.editor.getText());
	}

}
