/*
 * Supplies the table popup menu by resolving the clicked widget to its model object, storing that
 * object as the manager's selection for the menu handlers, and returning the manager's table menu.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Point;

import javax.swing.JPopupMenu;

import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.widget.Widget;

/**
 * PopupMenu Provider for Tables
 */
class TablePopupProvider implements PopupMenuProvider {

    final PopupMenuManager manager;

    TablePopupProvider(PopupMenuManager manager) {
        this.manager = manager;
    }

    @Override
    public JPopupMenu getPopupMenu(Widget widget, Point localLocation) {
        // The result of findObject is cast to DiagramNode, so a widget mapped to any other type
        // throws ClassCastException here.
        return showMenuFor((DiagramNode) manager.editor.findObject(widget));
    }

    private JPopupMenu showMenuFor(DiagramNode w) {
        manager.selected = w;
        return manager.tableMenu;
    }
}
