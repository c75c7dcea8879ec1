/*
 * Read-only RSyntaxTextArea with drag enabled and XML syntax styling, filled by XmlTextLoader
 * tasks from createLoadTask. Null content is rejected with IllegalArgumentException, whereas the
 * plain-text viewer clears its editor instead.
 */
package de.velvonia.gui.controls;

import javax.swing.JComponent;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

final class XmlTextViewer 
	extends ContentView
{
	private RSyntaxTextArea editor = new RSyntaxTextArea();
	
	public XmlTextViewer() 
	{
		editor.setDragEnabled(true);
		editor.setEditable(false);
		editor.setSyntaxEditingStyle("text/xml");
	}
	
	public JComponent getView() 
	{
		return editor;
	}
	
	public Runnable createLoadTask(Object content) 
	{
		if(content == null) 
			throw new IllegalArgumentException();
		
		return new XmlTextLoader(editor,content);
	}		
}
