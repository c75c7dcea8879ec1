package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

/**
 * Tree category node labelled "Management": namespaces, logs, processes, locks and configuration of a server
 */
public final class ManagementGroup extends CacheTreeNode {
    ManagementGroup() {
        this.setName("Management");
    }

    @Override
    public Icon getIcon() {
        return IconManager.getIcon("folder.png");
    }

}
