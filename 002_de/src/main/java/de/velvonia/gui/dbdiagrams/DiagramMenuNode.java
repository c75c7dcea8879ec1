/*
 * Tree node for a single diagram, also used as the temporary loading placeholder, always showing
 * the diagram icon. Its popup menu is built on the first request and reused afterwards through the
 * pinned flag. Each action reaches the DiagramNode through this node's user object, and Rename is
 * added disabled.
 */
package de.velvonia.gui.dbdiagrams;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JPopupMenu;

final class DiagramMenuNode extends CacheTreeNode
{
    public DiagramMenuNode(String name)
    {
        setName(name);
    }

    @Override
    public JPopupMenu getPopupMenu()
    {
        if(!pinned)
        {
            popupMenu = new JPopupMenu();
            
            popupMenu.add(new SaveAction(this,"Save", IconManager.saveIcon));
            popupMenu.add(new AddTableAction(this,"Add Table", IconManager.addIcon));
            
            Action action = new RenameAction(this,"Rename", IconManager.renameIcon);
            action.setEnabled(false);
            popupMenu.add(action);
            
            popupMenu.add(new DeleteAction(this,"Delete", IconManager.deleteIcon));
            popupMenu.addSeparator();
            
            popupMenu.add(new RefreshAction(this,"Refresh", IconManager.refreshIcon));

            pinned = true;
        }
        return popupMenu;
    }

    @Override
    public Icon getIcon()
    {
        return IconManager.dbDiagramIcon;
    }

}
