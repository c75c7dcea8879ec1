/*
 * Action that scripts the selected tables through the browser's scriptSelectedTables, passing
 * DummyInsert::new so each table is turned into a DummyInsert before it is scripted; the browser
 * is held weakly.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;

import workbench.db.DummyInsert;

/**
 * Scripts the selected tables as INSERT statements into a new SQL editor.
 */
class InsertScriptAction extends AbstractAction {

    /**
     * Does not keep the browser alive; get() returns null after it is collected.
     */
    private WeakReference ownerRef;

    InsertScriptAction(AbstractSchemaBrowser owner) {
        ownerRef = new WeakReference(owner);
        putValue(NAME, "INSERT");
        putValue(SMALL_ICON, IconManager.getIcon("sql.png"));
        putValue(SHORT_DESCRIPTION, "Script the selected tables as INSERT statement");
    }

    public void actionPerformed(ActionEvent event) {
        AbstractSchemaBrowser owner = (AbstractSchemaBrowser) ownerRef.get();
        // A collected browser makes the click do nothing.
        if (owner != null) {
            owner.scriptSelectedTables(DummyInsert::new);
        }
    }
}
