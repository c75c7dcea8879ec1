/*
 * Action that asks its schema browser to add the selected table to the query cloud; its name, icon
 * and tooltip are set once in the constructor.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;

/**
 * Makes the selected table available in the query cloud as linked table.
 */
class AddToCloudAction extends AbstractAction {

    /**
     * Held weakly so the action does not keep its browser reachable; once the browser is
     * collected, actionPerformed does nothing.
     */
    private WeakReference ownerRef;

    AddToCloudAction(AbstractSchemaBrowser owner) {
        ownerRef = new WeakReference(owner);
        putValue(NAME, "Add to Query Cloud...");
        putValue(SMALL_ICON, IconManager.getIcon("database_add.png"));
        putValue(SHORT_DESCRIPTION, "Creates a linked table in the query cloud that points to the selected table");
    }

    public void actionPerformed(ActionEvent event) {
        AbstractSchemaBrowser owner = (AbstractSchemaBrowser) ownerRef.get();

        if (owner != null) {
            owner.addToQueryCloud();
        }
    }
}
