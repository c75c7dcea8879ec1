/*
 * Action that starts the size calculation for the selected tables of its schema browser by calling
 * refreshAsync(true); the action for all tables passes false.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;

/**
 * Calculates the table and index sizes of the selected tables, in the background.
 */
class CalculateSizeSelectedAction extends AbstractAction {

    /**
     * Weak reference to the browser: after the browser is collected, a click is ignored rather
     * than reaching a discarded owner.
     */
    private WeakReference ownerRef;

    CalculateSizeSelectedAction(AbstractSchemaBrowser owner) {
        ownerRef = new WeakReference(owner);
        putValue(NAME, "Calculate size of selected tables");
        putValue(SMALL_ICON, IconManager.getIcon("table_meta.png"));
        putValue(SHORT_DESCRIPTION, "Calculates table and index size of the selected tables");
    }

    public void actionPerformed(ActionEvent event) {
        AbstractSchemaBrowser owner = (AbstractSchemaBrowser) ownerRef.get();

        if (owner != null) {
            owner.refreshAsync(true);
        }
    }
}
