/*
 * Action labelled "Create Trigger..." that calls showDependencies on its details panel. The panel
 * is reached through a weak reference, so the action never keeps it alive, and nothing happens
 * once it is gone.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;

class CreateTriggerAction extends AbstractAction {

    private WeakReference ownerRef;

    CreateTriggerAction(TableDetailsPanel owner) {
        ownerRef = new WeakReference(owner);
        putValue(NAME, "Create Trigger...");
        putValue(SMALL_ICON, IconManager.getIcon("after_insert.png"));
    }

    public void actionPerformed(ActionEvent event) {
        TableDetailsPanel owner = (TableDetailsPanel) ownerRef.get();

        if (owner != null) {
            owner.showDependencies();
        }
    }
}
