package de.velvonia.gui;

import javax.swing.Icon;

/**
 * A node item marked by an icon.
 *
 */
public class IconLabelItem extends CacheTreeNode {

    private Icon icon;


    /**
     * The icon is stored as given, including null.
     */
    public IconLabelItem(String name, Icon icon) {
        setName(name);
        this.icon = icon;
    }


    public Icon getIcon() {
        return this.icon;
    }

}
