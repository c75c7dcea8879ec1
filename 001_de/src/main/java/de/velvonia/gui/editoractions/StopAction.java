/*
 * Swing action that cancels the editor tab's running execution through cancelRunning.
 */
package de.velvonia.gui.editoractions;

import de.velvonia.gui.editor.SqlEditorTab;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public final class StopAction extends AbstractAction
{
	private SqlEditorTab editor;
	
	public StopAction(SqlEditorTab editor)
	{
		putValue(ACTION_COMMAND_KEY, "stop");
		putValue(SHORT_DESCRIPTION, "Stop");
		putValue(SMALL_ICON, IconManager.getIcon("control_stop_blue.png"));
		// Starts disabled, so it is inactive until something enables this instance.
		setEnabled(false);
		this.editor = editor;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		editor.cancelRunning();
	}
	
}
