/*
 * Category node named Security in the cache tree, drawn with the plain folder icon.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

/**
 * Tree category node labelled "Security"
 */
public final class SecurityCategory extends CacheTreeNode {
    SecurityCategory() {
        this.setName("Security");
    }

    @Override
    public Icon getIcon() {
        return IconManager.getIcon("folder.png");
    }

}
