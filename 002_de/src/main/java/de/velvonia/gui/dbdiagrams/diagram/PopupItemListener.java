package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Action Listener for the DiagramScene PopupMenu
 */
class PopupItemListener implements ActionListener {

    final PopupMenuManager manager;

    PopupItemListener(PopupMenuManager manager) {
        this.manager = manager;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Every registered source is a JMenuItem; its text is the direction used for relation
        // moves.
        final JMenuItem src = (JMenuItem) e.getSource();
        // The action depends on the type of the selected object, not on which item was clicked.
        if (manager.selected instanceof DiagramNode) { // Remove a Table from a Diagram
            manager.editor.removeNode((DiagramNode) manager.selected);
        } else if (manager.selected instanceof DBRelation) { // Move the nearest Connection-EndPoint of a Relation
            manager.editor.moveRelation((DBRelation) manager.selected, src.getText(), manager.lastPoint);
        } else if (manager.selected instanceof DBComment) {
            manager.editor.addComment((DBComment) manager.selected);
        }
    }

}
