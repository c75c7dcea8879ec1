// Stand-in for SQL Workbench/J's DummyInsert as the 002 part names it (workbench.db.z).
package workbench.db;

public class z extends DummyInsert {

    public z(TableIdentifier table) {
        super(table);
    }
}
