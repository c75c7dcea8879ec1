/*
 * A tree node named after one namespace, shown with the shared namespace icon and a context menu
 * holding the refresh and properties actions.
 */
package de.velvonia.gui.namespaces;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

public final class NamespaceItem extends CacheTreeNode {
    
    private String name2;
    
    public NamespaceItem(String name) {
        this.name2=name;
        setName(name2);
    }

    @Override
    public Icon getIcon() {
        return IconManager.namespaceIcon;        
    }
    
    public JPopupMenu getPopupMenu() {
        // The menu is built on the first call only; the inherited pinned flag makes every later
        // call return that same instance.
        if (!pinned) {
            popupMenu=new JPopupMenu();
            popupMenu.add(MainController.getInstance().actions.refreshAction);
            popupMenu.add(MainController.getInstance().actions.propertiesAction);         
            pinned=true;
        }
        return popupMenu;
    }
    
}
