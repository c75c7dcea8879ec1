/*
 * Turns a double click in the history tree table into writing the controller's selected name to
 * the editor, but only when the selected node is an ItemNode.
 */
package de.velvonia.gui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import org.jdesktop.swingx.JXTreeTable;

class TreeTableDoubleClickListener extends MouseAdapter {

    final HistoryController owner;

    TreeTableDoubleClickListener(HistoryController owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        JXTreeTable tree = owner.view.treeTable;
        // a double click on an item passes the selected name to the main controller
        if (e.getClickCount() == 2
                && tree.getTreeSelectionModel() != null
                && tree.getTreeSelectionModel().getSelectionPath() != null
                && tree.getTreeSelectionModel().getSelectionPath().getLastPathComponent() instanceof ItemNode) {
            // The name comes from the controller's current selection, not from the click point.
            String selectedText = owner.view.controller.getSelectedName();
            MainController.getInstance().writeToEditor(selectedText, 'I');
            e.consume();
        }
    }
};
