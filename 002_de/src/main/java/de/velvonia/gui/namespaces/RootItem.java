/*
 * Root tree node named Namespaces, always shown with the folder icon from IconManager.
 */
package de.velvonia.gui.namespaces;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

public final class RootItem
extends CacheTreeNode {
    private static final Icon icon=IconManager.folderIcon;

    RootItem() { 
        setName("Namespaces");
    }
    
    public Icon getIcon() {
        return icon;
    }
}
