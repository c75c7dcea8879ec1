/*
 * A tree node named after the given type string that always shows the shared default icon.
 */
package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

public final class DefaultIcon extends CacheTreeNode
{

    public DefaultIcon(String type)
    {
        this.setName(type);
    }

    @Override
    public Icon getIcon()
    {
        return IconManager.defaultIcon;
    }
}
