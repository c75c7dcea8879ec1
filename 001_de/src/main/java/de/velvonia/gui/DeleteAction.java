/*
 * Deletes the files and directories selected in the tree after a single confirmation dialog. Plain
 * files are deleted right away on the calling thread, and each failure is shown in its own message
 * dialog. Directories are handed to a DeleteDirectoriesTask on the main controller's executor, and
 * its done step reloads the tree.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;

class DeleteAction extends AbstractAction {

	
	private final Icon deleteIcon = IconManager.getIcon("delete.png");
	
	/** the tree that handles that action */
	FileTree tree;
	
	public DeleteAction(FileTree tree){

		this.tree = tree;
		
		putValue(Action.NAME, "Delete selected");
		putValue(Action.SHORT_DESCRIPTION, "Delete the current file or folder");
		putValue(Action.SMALL_ICON, deleteIcon);
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		
		// get the selected files
		File[] selectedFiles = tree.getSelectedFiles();

		// With no selection there is nothing to confirm, so no dialog appears.
		if (null == selectedFiles || selectedFiles.length == 0)
			return;

		// split the selected items into files and directories
		List dirList = new ArrayList();

		List fileList = new ArrayList();

		for (File file: selectedFiles){

			// Anything for which isFile is false goes into dirList and on to the recursive task,
			// including paths that no longer exist.
			if (file.isFile())
				fileList.add(file);
			else
				dirList.add(file);
		}

		String deleteName;

		// A single item is named by its path, otherwise the dialog gives counts, e.g. 3 files and
		// no directories give "Delete 3 files ?", and 2 files with 1 directory give "Delete 2
		// files and 1 directories ?".
		if (fileList.size() == 1 && dirList.size() == 0)
			deleteName = ((File) fileList.get(0)).toString();
		else if (fileList.size() == 0 && dirList.size() == 1)
			deleteName = ((File) dirList.get(0)).toString();
		else if (fileList.size() > 0 && dirList.size() == 0)
			deleteName = fileList.size() + " files";
		else if (dirList.size() > 0 && fileList.size() == 0)
			deleteName = dirList.size() + " directories";
		else
			deleteName = fileList.size() + " files and " + dirList.size()
					+ " directories";

//	    ask for confirm of deleting
		if (JOptionPane.showConfirmDialog(MainController.getInstance().getWindow(),
				"Delete " + deleteName + " ?") == JOptionPane.YES_OPTION) {

			// Becomes true once at least one file delete succeeds.
			boolean refreshNeeded = false;
			
			// the files could be deleted immediatly
			for (Iterator iter = fileList.iterator(); iter.hasNext();) {

				File file = (File) iter.next();

				if (!file.delete()) {
					JOptionPane.showMessageDialog(MainController.getInstance().getWindow(),
							"Can't delete " + file);
				}
				else {
					refreshNeeded = true;
				}

			}

			// When directories were selected, the reload is left to the task's done step so it
			// comes after they are gone; if every file delete failed and there are no directories,
			// nothing is reloaded.
			if (refreshNeeded && dirList.size() == 0){
				tree.reloadParent();
			} else if (dirList.size() > 0) {
				DeleteDirectoriesTask task = new DeleteDirectoriesTask(this,
						dirList);

//				 and run the task
				MainController.getInstance().getExecutor().submit(task);
			}
		}
		
	}

}
