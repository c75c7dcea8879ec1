/*
 * Tree node for a map read in the plan tree. It stores the server and namespace that
 * TunetableAction sends with its tune request.
 */
package de.velvonia.gui.executionplan;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.icons.IconManager;
import de.ixdb.cachemonitor.config.Server;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

final class TableNode extends CacheTreeNode {
    private static final Icon icon = IconManager.indexIcon;
    Server server;
    String namespace;

    public TableNode(Server server, String namespace, String aText) {
        super();
        setName(aText);
        this.server = server;
        this.namespace = namespace;
    }

    @Override
    public Icon getIcon() {
        return icon;
    }

    @Override
    public JPopupMenu getPopupMenu() {
        // A new menu holding the tune action is built only when the node is pinned; otherwise the
        // inherited popupMenu field is returned as it is.
        if (pinned) {
            popupMenu = new JPopupMenu();
            popupMenu.add(new TunetableAction(this));
        }
        return popupMenu;
    }

}
