/*
 * Swing action that asks its editor tab to open the schema browser in "CREATE" mode.
 */
package de.velvonia.gui.editoractions;

import de.velvonia.gui.editor.SqlEditorTab;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class CreateScriptAction extends AbstractAction 
{
	private SqlEditorTab editor;
	public CreateScriptAction(SqlEditorTab editor)
	{
		this.editor = editor;
		putValue(NAME, "CREATE");
	    putValue(SHORT_DESCRIPTION, "interpret selection as table name and script as CREATE TABLE");
	    putValue(SMALL_ICON, IconManager.getIcon("empty.gif"));
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		// The mode string is the only difference from the INSERT and SELECT script actions, which
		// call the same method.
		editor.openSchemaBrowser("CREATE");
	}
	
}
