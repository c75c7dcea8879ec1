package de.velvonia.gui.rights;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

/**
 * Tree item for displaying users and their metadata.
 */

public final class UsersTabItem extends CacheTreeNode {
    /**
     * Constructor for setting user tree item
     */
    public UsersTabItem() {
        this.setName("Users");
    }

    /**
     * Icon from the icon manager
     * 
     * @return user.png
     */
    @Override
    public Icon getIcon() {
        // The icon is looked up by file name on every call.
        return IconManager.getIcon("user.png");
    }
}
