/*
 * Routes mouse events on the server tree. Press, click and release all pass popup triggers to the
 * owner's handlePopup, because platforms report the trigger at different phases. A double-click on
 * a row holding a table detail panel replaces it with a fresh panel of the same mode and filter,
 * then shows it.
 */
package de.velvonia.gui;

import de.velvonia.gui.dbtools.TableDetailPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ServerTreeMouseListener extends MouseAdapter {

    final ServerTreeController owner;

    ServerTreeMouseListener(ServerTreeController owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // handle initial mouse trigger
        if (e.isPopupTrigger()) {
            owner.handlePopup(e);
        }
        else if (e.getClickCount() == 2) {

            // getRowForLocation returns -1 over blank space, so the path lookup on the next line
            // is reached only when a row is hit.
            if (owner.tree.getRowForLocation(e.getX(), e.getY()) != -1) {
                // i.e. ignore clicking in blank space!
                CacheTreeNode ctn = (CacheTreeNode) owner.tree.getPathForLocation(e.getX(), e.getY()).getLastPathComponent();
                Object node = ctn.getUserObject();
                if (node instanceof TableDetailPanel) {
                    TableDetailPanel oldp = (TableDetailPanel) node;
                    TableDetailPanel ndep = new TableDetailPanel(oldp.isDdlMode());
                    ndep.applyFilter(oldp.getServerInfo(), oldp.getNamespace());
                    // The new panel becomes the node's user object, so later selections of this
                    // node open it instead of the old one.
                    ctn.setUserObject(ndep);
                    ServerTreeController.showNodePanel(ndep, ctn);
                }
            }

        }
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // handle mouse trigger
        owner.handlePopup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // handle mouse trigger
        owner.handlePopup(e);
    }

}
