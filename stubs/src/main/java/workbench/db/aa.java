// Stand-in for SQL Workbench/J's DummySelect as the 002 part names it (workbench.db.aa).
package workbench.db;

public class aa extends DummySelect {

    public aa(TableIdentifier table) {
        super(table);
    }
}
