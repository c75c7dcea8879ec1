// Stand-in for SQL Workbench/J's TableIdentifier as the 002 part names it (workbench.db.bs).
package workbench.db;

public class bs extends TableIdentifier {

    public bs(String schema, String name) {
        super(schema, name);
    }
}
