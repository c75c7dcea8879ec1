/*
 * Tree node labelled "Globals" that returns the shared global icon for display.
 */
package de.velvonia.gui.globalbrowser;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

final class GlobalsNode extends CacheTreeNode
{
    public GlobalsNode()
    {
        this.setName("Globals");
    }
    
    @Override
    public Icon getIcon()
    {
        return IconManager.globalIcon;
    }
}
