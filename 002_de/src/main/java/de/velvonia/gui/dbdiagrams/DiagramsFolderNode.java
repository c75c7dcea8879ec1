/*
 * Folder tree node named Db Diagrams with a folder icon, whose popup menu offers New diagram and
 * Refresh. The menu is created on the first request and reused afterwards, marked by the pinned
 * flag.
 */
package de.velvonia.gui.dbdiagrams;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

final class DiagramsFolderNode extends CacheTreeNode
{
    private static final Icon folderIcon = IconManager.folderIcon;

    public DiagramsFolderNode()
    {
        setName("Db Diagrams");
    }

    @Override
    public JPopupMenu getPopupMenu()
    {
        if(!pinned)
        {
            popupMenu = new JPopupMenu();
            popupMenu.add(new NewDiagramAction(this, "New diagram", IconManager.dbDiagramIcon));
            popupMenu.addSeparator();
            popupMenu.add(new RefreshDiagramsAction(this, "Refresh", IconManager.refreshIcon));

            pinned = true;
        }
        return popupMenu;
    }

    @Override
    public Icon getIcon()
    {
        return folderIcon;
    }

}
