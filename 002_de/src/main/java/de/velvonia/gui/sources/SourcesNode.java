/*
 * Tree node named Sources that shows the script-code icon, read once into a static field when the
 * class loads; SourcesView uses it as its node.
 */
package de.velvonia.gui.sources;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

/**
 * Node: Sources
 */
final class SourcesNode extends CacheTreeNode {

    static final Icon icon = IconManager.scriptCodeIcon;

    SourcesNode() {
        super();
        this.setName("Sources");
    }

    /**
     * getIcon
     *
     * @return the icon
     */
    @Override
    public Icon getIcon() {
        return SourcesNode.icon;
    }

}
