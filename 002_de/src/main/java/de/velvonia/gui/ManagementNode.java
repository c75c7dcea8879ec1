/*
 * Tree node with the fixed name Management and the shared folder icon, otherwise keeping
 * CacheTreeNode's defaults.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

public final class ManagementNode extends CacheTreeNode {

    private static final Icon icon = IconManager.folderIcon;

    ManagementNode() {
        super();
        this.setName("Management");
    }

    @Override
    public Icon getIcon() {
        return icon;
    }
}
