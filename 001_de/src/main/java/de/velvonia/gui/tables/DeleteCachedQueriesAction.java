/*
 * Action labelled "Delete Cached Queries" that, when fired, calls createLinkedTable on the list
 * panel it was created for. The panel is only weakly referenced, so firing after the panel was
 * collected does nothing.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class DeleteCachedQueriesAction extends AbstractAction {

    private static final Icon icon = IconManager.getIcon("delete.png");
    private WeakReference nodeRef;

    DeleteCachedQueriesAction(TableListPanel2 node) {
        nodeRef = new WeakReference(node);
        putValue(NAME, "Delete Cached Queries");
        putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent event) {
        TableListPanel2 node = (TableListPanel2) nodeRef.get();

        if (node != null) {
            node.createLinkedTable();
        }

    }
}
