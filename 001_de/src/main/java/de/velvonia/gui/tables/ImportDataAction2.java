/*
 * Action whose click reaches into the browser's dataPanel and starts importData there; the browser
 * is held weakly, so a collected browser turns the click into a no-op.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;

/**
 * Imports a file into the current table, in the data tab of the detail view.
 */
class ImportDataAction2 extends AbstractAction {

    /**
     * Weak reference: the action does not extend the browser's lifetime.
     */
    private WeakReference ownerRef;

    ImportDataAction2(AbstractSchemaBrowser owner) {
        ownerRef = new WeakReference(owner);
        putValue(NAME, "Import data...");
        putValue(SMALL_ICON, IconManager.getIcon("text_imports.png"));
        putValue(SHORT_DESCRIPTION, "Imports a file into the table shown in the data tab");
    }

    public void actionPerformed(ActionEvent event) {
        AbstractSchemaBrowser owner = (AbstractSchemaBrowser) ownerRef.get();

        if (owner != null) {
            // Goes through the dataPanel field directly, so that field must be set by the time the
            // action fires.
            owner.dataPanel.importData();
        }
    }
}
