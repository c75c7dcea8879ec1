/*
 * Builds the right-click menus for a database diagram: one for text notes, one for tables and one
 * for relations. Each menu is wrapped in a NetBeans Visual Library popup action that widgets can
 * attach. A single listener is shared by every menu item. Popup providers store the clicked object
 * and mouse point in the package-visible fields before a menu is shown, so item handlers work on
 * whatever was clicked last.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import de.velvonia.gui.icons.IconManager;

import java.awt.Point;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.WidgetAction;

final class GraphMenuManager {

    private final JMenuItem[] itemsMenuComment = new JMenuItem[]{new JMenuItem("Delete Textnote", IconManager.b("note_delete.png"))};
    private final JMenuItem[] itemsMenuNode = new JMenuItem[]{new JMenuItem("Remove table from diagram", IconManager.b("delete.png"))};
    /**
     * The order up, down, left, right matters because createTooltip assigns tooltips to these
     * items by index.
     */
    private final JMenuItem[] itemsMenuEdge = new JMenuItem[]{new JMenuItem("up"), new JMenuItem("down"), new JMenuItem("left"), new JMenuItem("right")};
    JPopupMenu popupComment;    //popup menu for comments
    JPopupMenu popupNode;       //popup menu for nodes
    JPopupMenu popupEdge;       //popup menu for connections
    private WidgetAction popupMenuActionNode;
    private WidgetAction popupMenuActionEdge;
    private WidgetAction popupMenuActionComment;
    /**
     * Overwritten each time a popup is requested, so it always refers to the most recent
     * right-click.
     */
    Object _currentMenuObject;  //to use with a popup menu (e.g. get object)
    Point _currentPopupLocation;    //to use with a popup menu (e.g. get mouse location)
    GraphControler _gc;

    /**
     * Creates all popup menu, add their listeners and tooltips.
     */
    GraphMenuManager(GraphControler graphControler) {
        _gc = graphControler;
        // One listener instance handles all three menus and is given this manager, which lets it
        // reach the stored object and location.
        MenuActionListener menuActionListener = new MenuActionListener(this);

        popupComment = createPopup(itemsMenuComment, menuActionListener);
        popupNode = createPopup(itemsMenuNode, menuActionListener);
        popupEdge = createPopup(itemsMenuEdge, menuActionListener);

        // Only the relation menu gets tooltips, because its short labels need explaining.
        createTooltip();

        //controls whether popup menu should be shown
        popupMenuActionNode = ActionFactory.createPopupMenuAction(new PopupProviderNode(this));
        popupMenuActionEdge = ActionFactory.createPopupMenuAction(new PopupProviderEdge(this));
        popupMenuActionComment = ActionFactory.createPopupMenuAction(new PopupProviderComment(this));
    }

    private JPopupMenu createPopup(JMenuItem[] items, ActionListener menuActionListener) {
        JPopupMenu popup = new JPopupMenu();
        int length = items.length;
        for (int i = 0; i < length; i++) {
            JMenuItem menu_item = items[i];
            popup.add(menu_item);
            menu_item.addActionListener(menuActionListener);
        }
        return popup;
    }

    private void createTooltip() {
        String[] tooltips = new String[]{"move nearest endpoint up (inside pingroup)",
            "move nearest endpoint down (inside pingroup)",
            "move nearest endpoint left (to the opposite pingroup)",
            "move nearest endpoint right (to the opposite pingroup)"};
        // The fixed bound of 4 pairs tooltips[i] with itemsMenuEdge[i], so both arrays must keep
        // length four.
        for (int i = 0; i < 4; i++) {
            itemsMenuEdge[i].setToolTipText(tooltips[i]);
        }
    }

    final WidgetAction getPopupMenuActionNode() {
        return popupMenuActionNode;
    }

    final WidgetAction getPopupMenuActionEdge() {
        return popupMenuActionEdge;
    }

    final WidgetAction getPopupMenuActionComment() {
        return popupMenuActionComment;
    }
}
