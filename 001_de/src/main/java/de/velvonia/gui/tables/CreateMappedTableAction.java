/*
 * Menu action labelled for creating a mapped table; when fired, it calls onHide on the list panel
 * it was built for. The panel is held weakly so the action does not keep it reachable, and the
 * call is skipped once the panel has been collected.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class CreateMappedTableAction extends AbstractAction {

    /**
     * The icon is loaded once, at class initialisation, and shared by all instances.
     */
    private static final Icon icon = IconManager.getIcon("mapped_table.png");
    private WeakReference nodeRef;
    CreateMappedTableAction(TableListPanel2 node) {
        nodeRef = new WeakReference(node);
        putValue(NAME, "Create mapped table ...");
        putValue(SMALL_ICON, icon);
        putValue(SHORT_DESCRIPTION, "Create a new table that data storage is mapped to selected table.\n"
                + "The data access on the new table are redirected to the original data storage");
    }

    public void actionPerformed(ActionEvent event) {
        TableListPanel2 node = (TableListPanel2) nodeRef.get();
        if (node != null) {
            node.onHide();
        }

    }
}
