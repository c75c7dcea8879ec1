package de.velvonia.gui;

import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Group;
import de.ixdb.cachemonitor.config.Server;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.tree.MutableTreeNode;

/**
 * Implements a tree node representing a {@link de.ixdb.cachemonitor.config.Group}
 * constains {@link de.ixdb.cachemonitor.config.Server} and further nodes of its own
 */
public final class GroupTreeNode extends CacheTreeNode {

    private static final Icon icon = IconManager.folderIcon;
    private Group group;
    /**
     * While true, insert() does not copy children into the Group.
     */
    private boolean updating = false;

    public GroupTreeNode(Group group) {
        this.group = group;
        // The children come from the group itself; without the flag, each add would add them to
        // the group again.
        updating = true;
        for (Server server : this.group.getServers()) {
            add(new ServerNode(server));
        }
        for (Group group_ : this.group.getGroups()) {
            add(new GroupTreeNode(group_));
        }
        setName(this.group.getGroupName());
        updating = false;
    }

    /**
     * Returns the group represented by the node
     * @return the group
     */
    public Group getGroup() {
        return group;
    }

    /**
     * Returns the icon for the node
     * @return always group icon
     */
    public Icon getIcon() {
        return icon;
    }


    /**
     * Overrident to update the groups accordingly
     * @param node the node being added
     * @param i position
     */
    public void insert(MutableTreeNode node, int i) {
        // The tree changes first; the Group is updated only for changes made after construction.
        super.insert(node, i);
        if (updating)
            return;
        if (node instanceof GroupTreeNode) {
            group.addGroup(((GroupTreeNode) node).getGroup());
        } else if (node instanceof ServerNode) {
            group.addServer(((ServerNode) node).getServer());
        }
    }

    /**
     * Overriden to update the groups accordingly
     * @param i the position
     */
    public void remove(int i) {
        // The child is read before super.remove shifts the indexes.
        CacheTreeNode child = ((CacheTreeNode) getChildAt(i));
        super.remove(i);
        // Removals update the Group even while updating is set.
        if (child instanceof GroupTreeNode) {
            group.remove(((GroupTreeNode) child).getGroup());
        } else if (child instanceof ServerNode) {
            group.remove(((ServerNode) child).getServer());
        }
    }

    public JPopupMenu getPopupMenu() {
        // The menu is built on the first call and reused while pinned stays set.
        if (!pinned) {
            popupMenu = new JPopupMenu();
            popupMenu.add(MainController.getInstance().actions.addServerAction);
            popupMenu.add(MainController.getInstance().actions.addGroupAction);
            popupMenu.add(MainController.getInstance().actions.renameAction);
            popupMenu.add(MainController.getInstance().actions.deleteAction);
            popupMenu.addSeparator();
            popupMenu.add(MainController.getInstance().actions.exportAction);
            popupMenu.add(MainController.getInstance().actions.importAction);
            popupMenu.addSeparator();
            popupMenu.add(MainController.getInstance().actions.propertiesAction);
            pinned = true;
        }
        return popupMenu;
    }

}
