/*
 * Action that opens Windows Explorer on the file or folder selected in a FileTree, refusing to run
 * on other systems.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

class OpenInExplorerAction extends AbstractAction {
    private final Icon icon =
            new ImageIcon(IconManager.class.getResource("explorer.png"));

    protected FileTree tree;

    public OpenInExplorerAction(FileTree tree) {
        this.tree = tree;
        putValue(Action.NAME, "Open Windows-Explorer");
        putValue(Action.SMALL_ICON, icon);
        putValue(Action.SHORT_DESCRIPTION,
                "Open Windows-Explorer on selected folder");
    }

    @SuppressWarnings("LocalCanBeFinal")
    public void actionPerformed(ActionEvent e) {
        // On a non-Windows system an error dialog is shown and nothing is launched.
        if (!MainController.isWindows()) {
            StatusDisplay.showErrorDialog("No Windows OS found",
                    "Open Windows-Explorer works only on a 64Bit Windows system");
            return;
        }
        try {
            File file = tree.getSelectedFile();
            // Nothing happens when no file is selected or the path is neither a directory nor a
            // regular file, for example a deleted path.
            if (file != null) {
                // Explorer's /select switch opens the containing folder with the item highlighted;
                // the process is started and not waited for.
                if (file.isDirectory())
                    new ProcessBuilder("explorer.exe", "/select," + file.getAbsolutePath()).start();
                else if (file.isFile())
                    new ProcessBuilder("explorer.exe", "/select," + file.getAbsolutePath()).start();
            }
        } catch (IOException ex) {
            ErrorReporter.reportException(ex);
        }

    }
}
