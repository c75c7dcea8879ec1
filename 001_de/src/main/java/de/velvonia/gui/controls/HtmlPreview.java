/*
 * Shows a value as rendered HTML in a read-only, drag-enabled JEditorPane and hands out
 * HtmlUpdateTask loaders that fill that same pane.
 */
package de.velvonia.gui.controls;

import javax.swing.JComponent;
import javax.swing.JEditorPane;

final class HtmlPreview extends PreviewBase {

	private JEditorPane editorPane = new JEditorPane();
	
	HtmlPreview() {
		
		this.editorPane.setDragEnabled(true);
		this.editorPane.setEditable(false);
		this.editorPane.setContentType("text/html");
		
	}
	
	public JComponent getComponent() {
		return this.editorPane;
	}

	/**
	 * Null content is refused with IllegalArgumentException; any other object goes to the task,
	 * which picks the conversion.
	 */
	public Runnable createLoader(Object content) {
		if (content == null) {
			throw new IllegalArgumentException();
		}
		return new HtmlUpdateTask(this.editorPane, content);
	}

	public void copyContent() {
		copyText(this.editorPane.getText());
	}

}
