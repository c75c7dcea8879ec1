/*
 * Generates SQL scripts in the background for tables named in the SQL editor and shows the text in
 * the result panel. createScriptObjects takes names from the selection or from a metadata search
 * at the caret, and turns each into a TableIdentifier wrapped for the CREATE, SELECT or INSERT
 * type. doInBackground gets the JDBC connection from the editor document's "CONNECTION" property,
 * wraps it, and hands it with these objects to an ObjectScripter. done passes the resulting string
 * to the owner panel.
 */
package de.velvonia.gui.editor;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import de.velvonia.gui.CancellableWorker;
import de.velvonia.gui.ErrorReporter;
import de.velvonia.metaengine.MetaEngine;
import de.velvonia.metaengine.SearchQuery;
import de.velvonia.metaengine.SearchResult;

import workbench.db.DummyInsert;
import workbench.db.DummySelect;
import workbench.db.ObjectScripter;
import workbench.db.TableIdentifier;
import workbench.db.WbConnection;

final class ScriptWorker extends CancellableWorker {
    private SqlResultPanel owner = null;
    private String type;

    ScriptWorker(SqlResultPanel owner, String type) {
        this.owner = owner;
        this.type = type;
    }

    private List createScriptObjects() {
        List scriptObjects = new ArrayList();
        List names = null;
        // A non-empty selection takes precedence: its trimmed text becomes the only name and no
        // search is run.
        String select = owner.editor.getSelectedText();
        if (select != null && select.length() >= 1) {
            names = new ArrayList();
            names.add(select.trim());
        } else {
            names = extractNames(search(owner.editor.getCaretPosition(), owner.editor.getText()));
        }
        Iterator it = names.iterator();
        while (it.hasNext()) {
            String s = (String) it.next();
            TableIdentifier tableId = null;
            // A dotted name such as "A.B" becomes TableIdentifier("A", "B"), and any parts after
            // the second are dropped. A name without a dot gets "SQLUser" as its first argument.
            if (s.indexOf('.') != -1) {
                String[] nameSplit = s.split("\\.");
                tableId = new TableIdentifier(nameSplit[0], nameSplit[1]);
            } else {
                tableId = new TableIdentifier("SQLUser", s);
            }
            // CREATE passes the identifier itself, while SELECT and INSERT wrap it. Any other type
            // throws, and doInBackground catches and reports that exception.
            if (type.equals("CREATE")) {
                scriptObjects.add(tableId);
            } else if (type.equals("SELECT")) {
                scriptObjects.add(new DummySelect(tableId));
            } else if (type.equals("INSERT")) {
                scriptObjects.add(new DummyInsert(tableId));
            } else {
                throw new IllegalArgumentException("unsupported type " + type);
            }
        }
        return scriptObjects;
    }

    private static SearchResult search(int i, String input) {
        // Builds a fresh query from the MetaEngine singleton over the full editor text and
        // searches it at the given caret offset.
        SearchQuery query = MetaEngine.getInstance().createQuery(false);
        query.setInput(input);
        return query.search(i);
    }

    private static List extractNames(SearchResult result) {
        NameCollector collector = new NameCollector();
        // Walks the search result tree from its root with a NameCollector, passing 0 as the second
        // argument, and returns the names it gathered.
        collector.collect(result.root, 0);
        return collector.getNames();
    }

    @Override
    protected Object doInBackground() {
        try {
            Connection connection = (Connection) owner.editor.getDocument().getProperty("CONNECTION");
            // Wraps the raw connection in a WbConnection, with an empty first argument and a null
            // third argument.
            WbConnection sqlConnection = new WbConnection("", connection, null);
            ObjectScripter scripter = new ObjectScripter(createScriptObjects(), sqlConnection);
            // The value returned by d() becomes the worker's result, which done casts to String.
            return scripter.d();
        } catch (Exception ex) {
            ErrorReporter.report(ex);
            return null;
        }
    }

    @Override
    protected void done() {
        try {
            String result = (String) this.get();
            owner.setTextResults(result);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        } catch (ExecutionException ex) {
            ex.printStackTrace();
        }

    }
}
