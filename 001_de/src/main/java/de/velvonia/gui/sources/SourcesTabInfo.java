/*
 * Tree node labelled "Sources" that shows the script icon; SourcesTab installs it as its own tree
 * node.
 */
package de.velvonia.gui.sources;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

final class SourcesTabInfo extends CacheTreeNode
{
    SourcesTabInfo()
    {
        setName("Sources");
    }

    @Override
    public Icon getIcon()
    {
        return IconManager.getIcon("script_code.png");
    }
}
