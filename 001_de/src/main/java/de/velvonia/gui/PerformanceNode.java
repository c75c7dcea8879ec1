/*
 * Tree node labelled "Performance" that shows the folder.png icon.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

public final class PerformanceNode extends CacheTreeNode {

    PerformanceNode() {
        setName("Performance");

    }

    @Override
    public Icon getIcon() {
        return IconManager.getIcon("folder.png");
    }
}
