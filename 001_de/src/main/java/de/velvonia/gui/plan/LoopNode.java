/*
 * Tree node for one "For each row:" step; addLoopNodes nests each loop under the previous one and
 * puts that step's reads beneath it.
 */
package de.velvonia.gui.plan;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

final class LoopNode extends CacheTreeNode {
    private static final Icon icon = IconManager.getIcon("database_repeat.png");
    
    public LoopNode(final String name) {
        super();
        setName(name);
    }

    @Override
    public Icon getIcon() {
        return ( icon  );
    }
}
