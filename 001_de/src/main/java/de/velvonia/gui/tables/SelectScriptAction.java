/*
 * Action that scripts the selected tables through the browser's scriptSelectedTables, passing
 * DummySelect::new so each table is turned into a DummySelect before it is scripted; the browser
 * is held weakly.
 */
package de.velvonia.gui.tables;

import de.velvonia.gui.icons.IconManager;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;

import javax.swing.AbstractAction;

import workbench.db.DummySelect;

/**
 * Scripts the selected tables as SELECT statements into a new SQL editor.
 */
class SelectScriptAction extends AbstractAction {

    /**
     * Does not keep the browser alive; get() returns null after it is collected.
     */
    private WeakReference ownerRef;

    SelectScriptAction(AbstractSchemaBrowser owner) {
        ownerRef = new WeakReference(owner);
        putValue(NAME, "SELECT");
        putValue(SMALL_ICON, IconManager.getIcon("sql.png"));
        putValue(SHORT_DESCRIPTION, "Script the selected tables as SELECT statement");
    }

    public void actionPerformed(ActionEvent event) {
        AbstractSchemaBrowser owner = (AbstractSchemaBrowser) ownerRef.get();
        // A collected browser makes the click do nothing.
        if (owner != null) {
            owner.scriptSelectedTables(DummySelect::new);
        }
    }
}
