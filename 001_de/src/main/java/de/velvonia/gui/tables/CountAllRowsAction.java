/*
 * Action that asks its schema browser to count the rows of all listed tables through
 * reloadAsync(false); label, icon and tooltip are fixed when it is built.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;

/**
 * Counts the rows of all tables in the list, in the background.
 */
class CountAllRowsAction extends AbstractAction {

    /**
     * Held weakly, so a click after the browser has been collected does nothing.
     */
    private WeakReference ownerRef;

    CountAllRowsAction(AbstractSchemaBrowser owner) {
        ownerRef = new WeakReference(owner);
        putValue(NAME, "Count rows of all tables");
        putValue(SMALL_ICON, IconManager.getIcon("table_sum.png"));
        putValue(SHORT_DESCRIPTION, "Counts the rows of all tables in the list");
    }

    public void actionPerformed(ActionEvent event) {
        AbstractSchemaBrowser owner = (AbstractSchemaBrowser) ownerRef.get();

        if (owner != null) {
            owner.reloadAsync(false);
        }
    }
}
