/*
 * Read-only HTML view backed by a JEditorPane. createUpdater rejects null and returns a Runnable
 * that fills the pane when run, so the caller decides when and on which thread the text is set.
 */
package de.velvonia.gui.controls;

import javax.swing.JComponent;
import javax.swing.JEditorPane;

final class HtmlContentView extends ContentView {
	
	private JEditorPane editorPane;
	
	public HtmlContentView() {
		editorPane = new JEditorPane();
		editorPane.setDragEnabled(true);
		editorPane.setEditable(false);
		editorPane.setContentType("text/html");
	}
	
	
	public JComponent getComponent() {
		return editorPane;
	}

	
	public Runnable createUpdater(Object value) {
		if (value == null) {
			throw new IllegalArgumentException();
		}
		return new HtmlTextUpdater(editorPane, value);
	}
	
}
