/*
 * Tree node showing a warning message about an unindexed foreign key, with one warning icon loaded
 * once and shared by all instances of the class.
 */
package de.velvonia.gui.sqlscanner;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

class WarningMessageNode extends CacheTreeNode {
    private static final Icon warningIcon = IconManager.getIcon("warning.png");

    WarningMessageNode(String name) {
        this.setName(name);
    }

    @Override
    public Icon getIcon() {
        return warningIcon;
    }

}
