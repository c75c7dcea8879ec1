/*
 * Action of a schema browser that scripts its selected tables through scriptSelectedTables with an
 * identity mapping, so each table itself is what gets scripted, where the INSERT and SELECT
 * actions first map each table to another object.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;

/**
 * Scripts the selected tables as CREATE TABLE statements into a new SQL editor.
 */
class CreateScriptAction extends AbstractAction {

    /**
     * Held weakly so the action never keeps its browser alive.
     */
    private WeakReference ownerRef;

    CreateScriptAction(AbstractSchemaBrowser owner) {
        ownerRef = new WeakReference(owner);
        putValue(NAME, "CREATE");
        putValue(SMALL_ICON, IconManager.getIcon("sql.png"));
        putValue(SHORT_DESCRIPTION, "Script the selected tables as CREATE statement");
    }

    public void actionPerformed(ActionEvent event) {
        AbstractSchemaBrowser owner = (AbstractSchemaBrowser) ownerRef.get();
        // Nothing happens once the browser has been collected.
        if (owner != null) {
            owner.scriptSelectedTables(table -> table);
        }
    }
}
