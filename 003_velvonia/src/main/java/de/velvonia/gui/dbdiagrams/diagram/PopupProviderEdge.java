/*
 * Supplies the popup for relation widgets. It resolves the clicked widget to its relation through
 * the graph controller, records that relation and the click point on the shared manager, and then
 * hands back the manager's single edge menu.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Point;

import javax.swing.JPopupMenu;

import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.widget.Widget;

class PopupProviderEdge implements PopupMenuProvider {

    final GraphMenuManager manager;

    PopupProviderEdge(GraphMenuManager graphMenuManager) {
        this.manager = graphMenuManager;
    }

    public JPopupMenu getPopupMenu(Widget widget, final Point localLocation) {
        // The cast requires findObject to yield a DBRelation, or it throws ClassCastException.
        return createMenuEdge((DBRelation) manager._gc.findObject(widget), localLocation);
    }

    private JPopupMenu createMenuEdge(DBRelation relation, Point localLocation) {
        manager._currentMenuObject = relation;                   //remember object on which the mouse is on
        manager._currentPopupLocation = localLocation;           //remember popup menu coordinates

        // The same menu instance is returned on every call. Only the fields set above distinguish
        // one request from another.
        return manager.popupEdge;
    }
}
