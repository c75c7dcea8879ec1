/*
 * Tree node shown as Locktable under a server, with a lock icon and a context menu that holds a
 * Refresh action for the ServerAlertNode it belongs to.
 */
package de.velvonia.gui.locks;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

/**
 * Represents the LockTable entry in servers node lists
 */
final class LockTableNode extends CacheTreeNode {
    private static final Icon icon = new ImageIcon(IconManager.class.getResource("lock.png"));
    private ServerAlertNode node;

    LockTableNode(ServerAlertNode iNode) {
        setName("Locktable");
        node = iNode;
    }

    @Override
    public Icon getIcon() {
        return icon;
    }

    @Override
    public JPopupMenu getPopupMenu() {
        // The menu is built only once: pinned is set after the first build, so later calls return
        // the same menu instead of a new one.
        if (pinned == false) {
            this.popupMenu = new JPopupMenu();
            popupMenu.add(new RefreshAction(node));
            pinned = true;
        }
        return popupMenu;
    }

}
