/*
 * Lets the user pick one directory in a chooser dialog, adds it to the file tree and appends its
 * absolute path to the folder list kept in the preferences under "SCRIPTSFODLERS".
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFileChooser;

class AddDirectoryAction extends AbstractAction
{

    private final Icon icon = IconManager.folderAddIcon;
    private FileTree tree;

    public AddDirectoryAction(FileTree tree)
    {
        this.tree = tree;
        putValue(Action.NAME, "Add directory...");
        putValue(Action.SHORT_DESCRIPTION, "add a directory to script navigator");
        putValue(Action.SMALL_ICON, icon);
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(false);
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // When the dialog is cancelled or closed, nothing is added or stored.
        if (chooser.showOpenDialog(MainController.getInstance().getFrame()) == JFileChooser.APPROVE_OPTION)
        {
            File f = chooser.getSelectedFile();
            this.tree.addFileNode(f);
            // Paths are joined with "|", so a missing or empty entry becomes just the new path:
            // "/a" first, then "/a|/b" after a second pick.
            String folds = MainController.getInstance().prefs.get("SCRIPTSFODLERS", "");
            if (folds == null || folds.length() == 0)
            {
                folds = f.getAbsolutePath();
            }
            else
            {
                folds = folds + "|" + f.getAbsolutePath();
            }
            MainController.getInstance().prefs.put("SCRIPTSFODLERS", folds);
        }
    }
}
