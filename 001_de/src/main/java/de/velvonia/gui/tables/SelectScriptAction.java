package de.velvonia.gui.tables;

import de.velvonia.gui.ErrorReporter;
import de.velvonia.gui.icons.IconManager;
import de.velvonia.metaengine.schema.DBTable;

import java.awt.event.ActionEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

import workbench.db.DummySelect;
import workbench.db.ObjectScripter;
import workbench.db.TableIdentifier;
import workbench.db.WbConnection;

/**
 * Scripts the selected tables as SELECT statements into a new SQL editor.
 */
class SelectScriptAction extends AbstractAction {

    private WeakReference ownerRef;

    SelectScriptAction(AbstractSchemaBrowser owner) {
        ownerRef = new WeakReference(owner);
        putValue(NAME, "SELECT");
        putValue(SMALL_ICON, IconManager.getIcon("sql.png"));
        putValue(SHORT_DESCRIPTION, "Script the selected tables as SELECT statement");
    }

    public void actionPerformed(ActionEvent event) {
        AbstractSchemaBrowser owner = (AbstractSchemaBrowser) ownerRef.get();
        if (owner == null) {
            return;
        }

        try {
            List scriptObjects = new ArrayList();
            for (DBTable table : owner.getSelectedTables()) {
                scriptObjects.add(new DummySelect(new TableIdentifier(table.getSchema(), table.getName())));
            }
            if (scriptObjects.isEmpty()) {
                return;
            }
            WbConnection sqlConnection = new WbConnection("", owner.getConnection(), null);
            ObjectScripter scripter = new ObjectScripter(scriptObjects, sqlConnection);
            owner.openSqlEditor(scripter.d());
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
