/*
 * Action offering to duplicate a table on the server; when fired, it calls dropTables on the list
 * panel it was built for. The panel is held through a weak reference, and once the panel is
 * collected the action does nothing.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;

class DuplicateTableAction extends AbstractAction {

    private WeakReference nodeRef;

    DuplicateTableAction(TableListPanel2 node) {
        nodeRef = new WeakReference(node);
        putValue(NAME, "Duplicate table on db server...");
        putValue(SHORT_DESCRIPTION, "Duplicate table (schema & data). This action is executed on the Cach\u00e9 server.");
        putValue(SMALL_ICON, IconManager.getIcon("database_table.png"));
    }

    public void actionPerformed(ActionEvent event) {
        TableListPanel2 node = (TableListPanel2) nodeRef.get();

        if (node != null) {
            node.dropTables();
        }

    }
}
