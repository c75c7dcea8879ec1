/*
 * Swing action that asks its editor tab to open the schema browser in "SELECT" mode.
 */
package de.velvonia.gui.editoractions;

import de.velvonia.gui.editor.SqlEditorTab;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class SelectScriptAction extends AbstractAction 
{
	private SqlEditorTab editor;
	public SelectScriptAction(SqlEditorTab editor)
	{
		this.editor = editor;
	    putValue(NAME, "SELECT");
	    putValue(SHORT_DESCRIPTION, "interpret selection as table name and script as SELECT with all columns");
	    putValue(SMALL_ICON, IconManager.getIcon("empty.gif"));
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		// Same call as the CREATE and INSERT actions; only the mode string changes.
		editor.openSchemaBrowser("SELECT");
	}
	
}
