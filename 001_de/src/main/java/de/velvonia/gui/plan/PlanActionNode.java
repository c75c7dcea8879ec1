/*
 * Leaf tree node for a single plan action, such as a comma-separated clause after a map read or
 * bracketed text that is no map read.
 */
package de.velvonia.gui.plan;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;

final class PlanActionNode extends CacheTreeNode {
    private static final Icon icon = IconManager.getIcon("plan_action.gif");
    
    public PlanActionNode(final String name) {
        super();
        setName(name);
    }
    @Override
    public Icon getIcon() {
        return ( icon  );
    }
}
