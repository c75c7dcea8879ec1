package de.velvonia.gui;

import de.velvonia.gui.editor.SqlEditorTab;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 *
 * Opens the selected file as SQL query in the editor.
 *
 */
class OpenSqlAction extends AbstractAction {
	private final Icon icon = IconManager.getIcon("sqlplain.png"); //$NON-NLS-1$

	protected FileTree tree = null;

	public OpenSqlAction(final FileTree tree) {

		this.tree = tree;

		final String message = "Open file as SQL Query...";
		this.putValue(Action.NAME, message);
		this.putValue(Action.SHORT_DESCRIPTION, "Open the file as SQL Query in the editor");
		this.putValue(Action.SMALL_ICON, this.icon);
	}

	/**
	 * Basically load the contents of the file in the SQL editor
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 * @param e the action event
	 */
	@Override
	public void actionPerformed(final ActionEvent e) {
		final File selectedFile = tree.getSelectedFile();
		// Only readable regular files are loaded. Directories, unreadable files and no selection
		// do nothing.
		if ((null != selectedFile) && selectedFile.canRead() && selectedFile.isFile())
		{
			SqlEditorTab controller = MainController.getInstance().getSqlController();
			if (null == controller)
			{
				// With no editor open, running the test-connection action is expected to create
				// one. If there is still none, the action returns silently.
				MainController.getInstance().menuBuilder.testConnectionAction.actionPerformed(null);
				controller = MainController.getInstance().getSqlController();
				if (controller == null)
					return; // no editor could be opened
			}
			controller.loadFile(selectedFile);

		}
	}

}
