/*
 * Base for tree nodes with a name, an optional count and a popup menu, each node supplying its own
 * icon and selectability. The tree shows toString, which returns displayText. setName resets
 * displayText to the bare name, so it drops any count shown. setCount appends the count and asks
 * the controller's tree manager to redraw the node. refresh passes on to the user object only when
 * it is a NodeContent.
 */
package de.velvonia.gui;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class CacheTreeNode extends DefaultMutableTreeNode {

    private int count = -1;
    private String displayText = null;
    private String name = null;
    protected JPopupMenu popupMenu = null;
    protected boolean selectable = true;
    protected boolean pinned = false;

    public abstract Icon getIcon();

    public boolean isSelectable() {
        return selectable;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
        this.displayText = name;
    }

    public JPopupMenu getPopupMenu() {
        return this.popupMenu;
    }
    /**
     * Sets the count shown in parentheses after the node's name.
     * @param count The number to use for the count.
     */
    public void setCount(int count) {
        this.count = count;
        // For example, name "Tables" with count 12 gives "Tables (12)".
        this.displayText = this.name + " (" + this.count + ")";
        MainController.getInstance().treeManager.refreshNode((DefaultMutableTreeNode) this);
    }

    @Override
    public String toString() {
        return displayText;
    }

    public void refresh() {
        if (getUserObject() != null && getUserObject() instanceof NodeContent) {
            ((NodeContent) getUserObject()).refresh();
        }
    }
}
