/*
 * Swing action that has its editor tab run the query and write the result to a file through
 * exportResults.
 */
package de.velvonia.gui.editoractions;

import de.velvonia.gui.editor.SqlEditorTab;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class SaveResultAction extends AbstractAction
{
	/**
	 * Loaded once at class initialisation and shared by every instance.
	 */
	private static final Icon icon = IconManager.getIcon("saveresult.png");
	private SqlEditorTab editor;
	
	public SaveResultAction(SqlEditorTab editor)
	{
		putValue(SHORT_DESCRIPTION, "Execute query and save result to file");
		putValue(SMALL_ICON, icon);
		this.editor = editor;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		editor.exportResults();
	}
	
}
