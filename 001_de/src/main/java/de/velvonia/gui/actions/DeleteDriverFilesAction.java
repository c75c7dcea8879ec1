/*
 * Menu action that asks for a yes/no confirmation over the main window and then has
 * DbManagerFactory delete the locally stored database driver files. A warning dialog appears only
 * when that call reports false. The constructor sets the name, the icon and the long description
 * once.
 */
package de.velvonia.gui.actions;

import de.velvonia.core.DbManagerFactory;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JOptionPane;

class DeleteDriverFilesAction extends AbstractAction {

	/**
	 * Loaded once when the class initialises and shared by every instance.
	 */
	private static final Icon deleteIcon = IconManager.getIcon("delete.png");
	
	DeleteDriverFilesAction() {
	    putValue(Action.NAME, "Delete local driver files..."); //$NON-NLS-1$
		putValue(Action.SMALL_ICON,deleteIcon);
		putValue(Action.LONG_DESCRIPTION,"Delete local saved database driver files"); //$NON-NLS-1$
	}


	@Override
	/**
	 * Delete local saved driver files in .cm folder
	 */
	public void actionPerformed(ActionEvent e) {
		MainController ctrl = MainController.getInstance();

		// The message tells the user to close connections first, because every file and folder
		// under the drv directory is removed.
		int n = JOptionPane.showConfirmDialog(ctrl.getWindow(), "Do you really want to delete all local saved database driver files?\n\nPlease close all connections first before continue! On next connection the reqired driver is downloaded again.\nPlease consider ALL files and folders in ..\\.cm\\drv are deleted!!", "delete database driver?", JOptionPane.YES_NO_OPTION); //$NON-NLS-1$ //$NON-NLS-2$
			// Any answer other than YES, including closing the dialog, returns without deleting
			// anything.
			if (n != JOptionPane.YES_OPTION) 
				return;

		// deleteDriverFiles returns false when not every file could be removed; only then is the
		// user told to restart and retry.
		if (! DbManagerFactory.deleteDriverFiles())
			JOptionPane.showMessageDialog(ctrl.getWindow(), "Not all files could be deleted! Please restart Caché Monitor and retry before you connect to any database"); //$NON-NLS-1$
	}

}
