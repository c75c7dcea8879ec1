package de.velvonia.gui.rights;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

/**
 * Tree item for displaying all roles
 */
public final class RolesTabItem extends CacheTreeNode {
    /**
     * Constructor for setting roles tree item
     */
    public RolesTabItem() {
        this.setName("Roles");
    }

    /**
     * Icon from the icon manager
     * 
     * @return group.png
     */
    @Override
    public Icon getIcon() {
        // The icon is looked up by file name on every call.
        return IconManager.getIcon("group.png");
    }
}
