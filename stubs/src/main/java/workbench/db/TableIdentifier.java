// Stand-in for SQL Workbench/J's workbench.db.TableIdentifier: schema, name and type of a table.
package workbench.db;

import workbench.util.ai;

public class TableIdentifier implements DbObject {

    private final String schema;
    private final String name;
    private final String type;

    public TableIdentifier(String schema, String name) {
        this(schema, name, "TABLE");
    }

    TableIdentifier(String schema, String name, String type) {
        this.schema = schema;
        this.name = name;
        this.type = type;
    }

    public String getSchema() {
        return schema;
    }

    /** The table name. */
    public String d() {
        return name;
    }

    @Override
    public String c() {
        return type;
    }

    /** The name to use in SQL, with the schema and quoted where needed. */
    public String getQualifiedName() {
        return (schema == null || schema.isEmpty() ? "" : ai.a(schema, true) + ".") + ai.a(name, true);
    }

    @Override
    public String toString() {
        return schema == null || schema.isEmpty() ? name : schema + "." + name;
    }
}
