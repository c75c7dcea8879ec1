/*
 * Menu action that reopens the view list of the navigator's selected node as a separate tab. It
 * reads the ViewListPanel stored as that node's user object and builds a new panel bound to the
 * node, with the same flat mode, server item and namespace. It then stores the new panel as the
 * node's user object and asks the main controller to open it in a tab.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.CacheTreeNode;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.MainController;
import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenViewInTabAction extends AbstractAction {

    /**
     * Constructs the action.
     */
    public OpenViewInTabAction() {
        super("Open in new tab", IconManager.getIcon("table.png"));
    }

    /**
     * Opens a new panel in a tab.
     * 
     * @param ae
     *            java.awt.event.ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        try {
            CacheTreeNode navItem = MainController.getInstance().navigator
                    .getSelectedNode();
            ViewListPanel olp = (ViewListPanel) navItem
                    .getUserObject();
            // The stored panel already has this node as its context, so no second panel is
            // created.
            if (navItem == olp.getContext()) {
                return;
            }
            ViewListPanel new_olp = new ViewListPanel(
                    olp.isFlatMode(), navItem);
            new_olp.setEditorText(olp.getServerItem(), olp
                    .getNamespaceName());
            // The node's user object is replaced before the tab opens, so later lookups through
            // the node find the new panel.
            navItem.setUserObject(new_olp);
            MainController.getInstance().openTab(new_olp, navItem);
        }  catch (Exception e) {
            ErrorReporter.report(e);
            return;
        }
    }
}
