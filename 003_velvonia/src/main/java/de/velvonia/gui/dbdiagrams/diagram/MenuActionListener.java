/*
 * Carries out the chosen popup menu entry on the object that the last opened popup recorded in the
 * GraphMenuManager.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class MenuActionListener implements ActionListener {

    final GraphMenuManager manager;

    MenuActionListener(GraphMenuManager graphMenuManager) {
        this.manager = graphMenuManager;
    }

    public void actionPerformed(ActionEvent e) {

        JMenuItem mi = (JMenuItem) e.getSource();

        // The recorded object's type picks the action. Node and note menus have one item each, so
        // only connections use the item's text, as the direction command.
        if (manager._currentMenuObject instanceof DBNode) {
            manager._gc.actionRemoveTable((DBNode) manager._currentMenuObject);

        } else if (manager._currentMenuObject instanceof DBRelation) {

            manager._gc.actionChangeConnectionSide((DBRelation) manager._currentMenuObject,
                    mi.getText(), manager._currentPopupLocation);

        } else if (manager._currentMenuObject instanceof DBComment) {
            manager._gc.actionRemoveComment((DBComment)manager._currentMenuObject);
        }
    }
}
