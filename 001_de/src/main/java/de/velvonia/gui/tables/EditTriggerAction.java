/*
 * Action labelled "Edit Trigger" that calls dropSelectedTrigger on its details panel. The panel is
 * reached through a weak reference so the action never keeps it alive, and a cleared reference
 * skips the call.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;

class EditTriggerAction extends AbstractAction {

    private WeakReference ownerRef;

    EditTriggerAction(TableDetailsPanel owner) {
        ownerRef = new WeakReference(owner);
        putValue(NAME, "Edit Trigger");
        putValue(SMALL_ICON, IconManager.getIcon("after_insert.png"));
    }

    public void actionPerformed(ActionEvent event) {
        TableDetailsPanel owner = (TableDetailsPanel) ownerRef.get();

        if (owner != null) {
            owner.dropSelectedTrigger();
        }
    }
}
