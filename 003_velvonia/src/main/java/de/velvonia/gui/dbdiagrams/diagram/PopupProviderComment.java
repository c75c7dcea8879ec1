/*
 * Supplies the shared note popup, first recording the clicked text note so the menu listener can
 * delete that note.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Point;

import javax.swing.JPopupMenu;

import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.widget.Widget;

class PopupProviderComment implements PopupMenuProvider {

    final GraphMenuManager manager;

    PopupProviderComment(GraphMenuManager graphMenuManager) {
        this.manager = graphMenuManager;
    }

    public JPopupMenu getPopupMenu(Widget widget, Point localLocation) {
        // The widget's object is cast to DBComment, so this provider fits only note widgets.
        return createMenuComment((DBComment) manager._gc.findObject(widget));
    }

    private JPopupMenu createMenuComment(DBComment comment) {
        manager._currentMenuObject = comment;
        return manager.popupComment;
    }
}
