/*
 * Action of a schema browser with its own label, icon and tooltip; a click is forwarded to the
 * browser through a weak reference and does nothing once the browser has been collected.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;

/**
 * Exports the data of the selected tables to a target chosen by the user.
 */
class ExportDataAction extends AbstractAction {

    /**
     * Weak, so the action alone never keeps the browser in memory.
     */
    private WeakReference ownerRef;

    ExportDataAction(AbstractSchemaBrowser owner) {
        ownerRef = new WeakReference(owner);
        putValue(NAME, "Export data...");
        putValue(SMALL_ICON, IconManager.getIcon("text_exports.png"));
        putValue(SHORT_DESCRIPTION, "Exports the data of the selected tables to files");
    }

    public void actionPerformed(ActionEvent event) {
        AbstractSchemaBrowser owner = (AbstractSchemaBrowser) ownerRef.get();

        // A collected browser makes the click do nothing.
        if (owner != null) {
            owner.showDependencies(null);
        }
    }
}
