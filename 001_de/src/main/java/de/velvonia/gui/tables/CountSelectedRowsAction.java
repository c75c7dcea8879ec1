/*
 * A menu or toolbar action bound to a schema browser: the constructor sets its label, icon and
 * tooltip, and a click asks the browser for an asynchronous reload with its flag set to true.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;

/**
 * Counts the rows of the selected tables, in the background.
 */
class CountSelectedRowsAction extends AbstractAction {

    /**
     * Held weakly, so the action alone never keeps a closed browser in memory; once the browser is
     * collected, get() returns null.
     */
    private WeakReference ownerRef;

    CountSelectedRowsAction(AbstractSchemaBrowser owner) {
        ownerRef = new WeakReference(owner);
        putValue(NAME, "Count rows of selected tables");
        putValue(SMALL_ICON, IconManager.getIcon("table_sum.png"));
        putValue(SHORT_DESCRIPTION, "Counts the rows of the selected tables");
    }

    public void actionPerformed(ActionEvent event) {
        AbstractSchemaBrowser owner = (AbstractSchemaBrowser) ownerRef.get();

        // A collected browser turns the click into a no-op.
        if (owner != null) {
            owner.reloadAsync(true);
        }
    }
}
