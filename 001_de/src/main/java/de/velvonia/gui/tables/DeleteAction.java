/*
 * Action that forwards a click to the browser's dropSelectedTables; apart from that it only sets
 * its label, icon and tooltip and keeps the browser through a weak reference.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;

/**
 * Drops the selected tables (after asking) and reloads the list.
 */
class DeleteAction extends AbstractAction {

    /**
     * Weak, so the action does not keep the browser from being collected; get() then yields null.
     */
    private WeakReference ownerRef;

    DeleteAction(AbstractSchemaBrowser owner) {
        ownerRef = new WeakReference(owner);
        putValue(NAME, "DROP Table(s)...");
        putValue(SMALL_ICON, IconManager.getIcon("delete.png"));
        putValue(SHORT_DESCRIPTION, "Drops the selected tables after a confirmation");
    }

    public void actionPerformed(ActionEvent event) {
        AbstractSchemaBrowser owner = (AbstractSchemaBrowser) ownerRef.get();

        // The call is skipped when the browser is gone.
        if (owner != null) {
            owner.dropSelectedTables();
        }
    }
}
