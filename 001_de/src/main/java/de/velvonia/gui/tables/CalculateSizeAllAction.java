/*
 * Action that starts the size calculation for all tables in its schema browser's list by calling
 * refreshAsync(false); the action for selected tables passes true instead.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;

/**
 * Calculates the table and index sizes of all tables in the list, in the background.
 */
class CalculateSizeAllAction extends AbstractAction {

    /**
     * Weak reference to the browser: after the browser is collected, a click is ignored rather
     * than reaching a discarded owner.
     */
    private WeakReference ownerRef;

    CalculateSizeAllAction(AbstractSchemaBrowser owner) {
        ownerRef = new WeakReference(owner);
        putValue(NAME, "Calculate size of all tables");
        putValue(SMALL_ICON, IconManager.getIcon("table_meta.png"));
        putValue(SHORT_DESCRIPTION, "Calculates table and index size of all tables in the list");
    }

    public void actionPerformed(ActionEvent event) {
        AbstractSchemaBrowser owner = (AbstractSchemaBrowser) ownerRef.get();

        if (owner != null) {
            owner.refreshAsync(false);
        }
    }
}
