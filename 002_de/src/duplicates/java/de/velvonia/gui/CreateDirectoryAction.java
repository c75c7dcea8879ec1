/*
 * Asks for a name and creates that directory inside the selected tree entry, then reloads the
 * selection's parent folder and afterwards selects the new directory. Any failure of mkdir is
 * reported through the navigator message.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

class CreateDirectoryAction extends AbstractAction
{

    private final Icon icon = IconManager.folderAddIcon;

    FileTree tree;

    public CreateDirectoryAction(FileTree tree)
    {
        this.tree = tree;
        putValue(NAME, "Create a directory...");
        putValue(SHORT_DESCRIPTION, "Create a directory");
        putValue(SMALL_ICON, icon);
    }

    @Override
    public void actionPerformed(ActionEvent arg0)
    {

        String result = JOptionPane.showInputDialog(MainController.getInstance().getFrame(), "Directory name ?");

        // A null result means the dialog was cancelled.
        if (result != null)
        {
            File baseDir = tree.getSelectedFile();
            File newDir = new File(baseDir, result);
            if (newDir.mkdir())
            {
                TreePath path = tree.getSelectionPath();
                // With the root selected there is no parent to reload, so neither the reload nor
                // the reveal happens.
                if (path.getParentPath() != null)
                {
                    FileTreeModel model = (FileTreeModel) tree.getModel();
                    model.reloadNode(path.getParentPath());
                    // Queued on the event thread so the selection runs after this handler and
                    // after the reload.
                    SwingUtilities.invokeLater(new RevealDirectoryTask(this, newDir));
                }
            }
            else
            {
                MainController.getInstance().navigator.showMessage("file " + newDir.getAbsolutePath() + " already exists");
            }
        }

    }

}
