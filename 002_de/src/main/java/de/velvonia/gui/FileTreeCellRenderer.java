/*
 * Renders tree nodes. Placeholder nodes show the folder-link icon and their own text; all others
 * show the system icon and display name of the File in their user object, with its full path as
 * the tooltip.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import java.awt.Component;
import java.io.File;

import javax.swing.JTree;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultTreeCellRenderer;

class FileTreeCellRenderer extends DefaultTreeCellRenderer
{
    private FileSystemView fileSystemView;

    public FileTreeCellRenderer()
    {
        super();
        fileSystemView = FileSystemView.getFileSystemView();
    }

    @Override
    public Component getTreeCellRendererComponent(JTree jtree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // The super call sets selection colours and focus state first; the icon and text set
        // afterwards override its defaults.
        super.getTreeCellRendererComponent(jtree, value, selected, expanded, leaf, row, hasFocus);

        FileTreeNode node = (FileTreeNode) value;

        if (node.placeholder)
        {
            this.setIcon(IconManager.folderLinkIcon);
            this.setText(node.toString());
        }
        else
        {
            File file = (File) node.getUserObject();

            this.setIcon(fileSystemView.getSystemIcon(file));
            this.setText(fileSystemView.getSystemDisplayName(file));
            this.setToolTipText(file.getPath());
        }
        return this;
    }

}
