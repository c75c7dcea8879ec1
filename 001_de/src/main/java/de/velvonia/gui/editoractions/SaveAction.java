/*
 * Swing action bound to Ctrl+F4 that saves the editor tab's content through saveFile.
 */
package de.velvonia.gui.editoractions;

import de.velvonia.gui.editor.SqlEditorTab;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public final class SaveAction extends AbstractAction
{
	/**
	 * Loaded once at class initialisation and shared by all instances.
	 */
	private static final Icon icon = IconManager.getIcon("save.png");
	private SqlEditorTab editor;
	public SaveAction(SqlEditorTab editor)
	{
		putValue(SHORT_DESCRIPTION, "Save");
	    putValue(SMALL_ICON, icon);
	    // The save shortcut here is Ctrl+F4.
	    putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.CTRL_DOWN_MASK));
		this.editor = editor;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		editor.saveFile();
	}
}
