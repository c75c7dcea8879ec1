/*
 * Shows XML text read-only in a CodeEditor with line numbers and no wrapping, loaded through
 * XmlUpdateTask.
 */
package de.velvonia.gui.controls;

import javax.swing.JComponent;

final class XmlPreview extends PreviewBase {

	private CodeEditor editor = null;
	
	XmlPreview() {
		this.editor = new CodeEditor();
		
		this.editor.setDragEnabled(true);
		this.editor.setEditable(false);
		this.editor.setContentType("text/xml");
		this.editor.setLineNumbersVisible(true);
		this.editor.setLineWrap(false);
	}
	
	public JComponent getComponent() {
		return this.editor;
	}

	/**
	 * Null content is refused with IllegalArgumentException; any other value goes to the task.
	 */
	public Runnable createLoader(Object content) {
		if (content == null) {
			throw new IllegalArgumentException();
		}
		return new XmlUpdateTask(this.editor, content);
	}

	public void copyContent() {
		copyText(this.editor.getText());
	}

}
