/*
 * Swing action bound to F7, labelled "Execute next", that calls its editor tab's runAll method.
 */
package de.velvonia.gui.editoractions;

import de.velvonia.gui.editor.SqlEditorTab;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

public final class ExecuteNextAction extends AbstractAction 
{
	private SqlEditorTab editor;
	public ExecuteNextAction(SqlEditorTab editor)
	{
		this.editor = editor;
		putValue(NAME, "Execute next");
	    putValue(ACTION_COMMAND_KEY, "executenext");
	    putValue(SHORT_DESCRIPTION, "Execute next query (F7)");
	    putValue(SMALL_ICON, IconManager.getIcon("control_fastforward_blue.png"));
	    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke("F7"));
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		// The label and tooltip say "next", but the call made is runAll; what actually runs is
		// decided inside the editor tab.
		editor.runAll();
	}
	
}
