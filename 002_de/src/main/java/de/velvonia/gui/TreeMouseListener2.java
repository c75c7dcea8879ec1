/*
 * Routes mouse presses, clicks and releases on the navigator tree to the controller's handlePopup;
 * a double press on a row also runs the open action.
 */
package de.velvonia.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Event handler class
 * 
 * @see ScriptNavigatorController
 */
class TreeMouseListener2 extends MouseAdapter
{

    final ScriptNavigatorController controller;

    TreeMouseListener2(ScriptNavigatorController controller)
    {
        this.controller = controller;
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        int row;
        row = controller.tree.getRowForLocation(e.getX(), e.getY());
        controller.tree.getPathForLocation(e.getX(), e.getY());
        // Row -1 means the press missed every row, so a double press on empty space opens nothing.
        if (row != -1 && e.getClickCount() == 2)
        {
            controller.openAction.actionPerformed(null);
        }
        controller.handlePopup(e);
    }

    @Override
    public void mouseClicked(java.awt.event.MouseEvent me)
    {
        controller.handlePopup(me);
    }

    @Override
    public void mouseReleased(java.awt.event.MouseEvent me)
    {
        controller.handlePopup(me);
    }
}
