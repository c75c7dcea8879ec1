/*
 * Swing action that opens a file through its editor tab's openFile.
 */
package de.velvonia.gui.editoractions;

import de.velvonia.gui.editor.SqlEditorTab;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class OpenAction extends AbstractAction
{
	private SqlEditorTab editor;
	public OpenAction(SqlEditorTab editor)
	{
		// There is no NAME or accelerator, so buttons show the icon alone.
		putValue(SHORT_DESCRIPTION, "Open...");
		putValue(SMALL_ICON, IconManager.getIcon("folder.png"));
		this.editor = editor;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		editor.openFile();
	}
}
