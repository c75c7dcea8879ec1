/*
 * Supplies the shared table popup after recording the clicked node in the GraphMenuManager, so a
 * later menu choice removes that table.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Point;

import javax.swing.JPopupMenu;

import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.widget.Widget;

class PopupProviderNode implements PopupMenuProvider {

    final GraphMenuManager manager;

    PopupProviderNode(GraphMenuManager graphMenuManager) {
        this.manager = graphMenuManager;
    }

    public JPopupMenu getPopupMenu(Widget widget, Point localLocation) {
        // The widget's object is cast to DBNode, so this provider fits only table widgets.
        return createMenuNode((DBNode) manager._gc.findObject(widget));
    }

    private JPopupMenu createMenuNode(DBNode node) {
        manager._currentMenuObject = node;                  //remember object on which the mouse is on
        return manager.popupNode;
    }
}
