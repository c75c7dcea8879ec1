// Stand-in for SQL Workbench/J's workbench.db.DbObject: a database object with a type.
package workbench.db;

public interface DbObject {

    /** The object type, e.g. TABLE or VIEW. */
    String c();
}
