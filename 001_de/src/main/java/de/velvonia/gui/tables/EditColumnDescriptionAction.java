/*
 * Action labelled for editing a column description that calls addDescription on its details panel.
 * The panel is weakly referenced, so an event fired after the panel has been collected is ignored.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;

class EditColumnDescriptionAction extends AbstractAction {

    private WeakReference ownerRef;

    public EditColumnDescriptionAction(TableDetailsPanel owner) {
        ownerRef = new WeakReference(owner);
        putValue(NAME, "Edit column description...");
        putValue(SMALL_ICON, IconManager.getIcon("table_edit.png"));
    }

    public void actionPerformed(ActionEvent event) {
        TableDetailsPanel owner = (TableDetailsPanel) ownerRef.get();

        if (owner != null) {
            owner.addDescription();
        }
    }
}
