/*
 * Swing action that calls its editor tab's saveFileAs.
 */
package de.velvonia.gui.editoractions;

import de.velvonia.gui.editor.SqlEditorTab;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public final class SaveAsAction extends AbstractAction
{
	/**
	 * Loaded once at class initialisation and shared by all instances.
	 */
	private static final Icon icon = IconManager.getIcon("saveas.png");
	private SqlEditorTab editor;
	public SaveAsAction(SqlEditorTab editor)
	{
		putValue(SHORT_DESCRIPTION, "Save as");
		putValue(SMALL_ICON, icon);
		this.editor = editor;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		editor.saveFileAs();
	}
}
