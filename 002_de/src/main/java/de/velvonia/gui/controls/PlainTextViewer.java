package de.velvonia.gui.controls;

import javax.swing.JComponent;
import javax.swing.JEditorPane;

/**
 * A simple viewer for plain text content
 */

final class PlainTextViewer 
	extends ContentView
{
	private JEditorPane editor = new JEditorPane();

	/**
	 * Creates the new PlainText viewer view.
	 * The content will be loaded later
	 * 
	 * @see     getView
	 * @see     createLoadTask
	 */
	public PlainTextViewer() 
	{
		// The editor is read-only, but dragging stays enabled so selected text can still be
		// dragged out.
		editor.setDragEnabled(true);
		editor.setEditable(false);
		editor.setContentType("text/plain");
	}

	/**
	 * Return the component to display the content.
	 * 
	 * @return  The JComponent to display the content
	 */
	public JComponent getView() 
	{
		return editor;
	}

	/**
	 * Create a Runnable to load the content into the component.
	 * A null content clears the editor and returns null.
	 * 
	 * @return  The Runnable to call later to load the content
	 */
	public Runnable createLoadTask(Object content) 
	{
		// Null clears the editor right away instead of scheduling a task. Callers must therefore
		// accept a null Runnable.
		if(content == null) 
		{
			editor.setText("");
			return null;
		}
		
		return new PlainTextLoader(editor,content);
	}
}
