// Stand-in for SQL Workbench/J's workbench.db.ColumnIdentifier: one column of a result, table or procedure.
package workbench.db;

public class ColumnIdentifier {

    public final String name;
    /** java.sql.Types value */
    public final int type;
    public final String dbmsType;
    public final String className;
    public final boolean nullable;
    public final int size;
    public final int digits;
    public final String comment;
    /** default value (table columns) */
    public String defaultValue;
    /** part of the primary key */
    public boolean pk;

    public ColumnIdentifier(String name, int type, String dbmsType, String className, boolean nullable, int size,
            int digits, String comment) {
        this.name = name;
        this.type = type;
        this.dbmsType = dbmsType;
        this.className = className;
        this.nullable = nullable;
        this.size = size;
        this.digits = digits;
        this.comment = comment;
    }

    /** column name */
    public String A() {
        return name;
    }

    /** column name (as displayed) */
    public String p() {
        return name;
    }

    /** type name of the DBMS */
    public String w() {
        return dbmsType;
    }

    /** Java class name of the values */
    public String E() {
        return className;
    }

    public boolean v() {
        return nullable;
    }

    /** comment */
    public String g() {
        return comment;
    }

    /** decimal digits */
    public int s() {
        return digits;
    }

    /** part of the primary key */
    public boolean u() {
        return pk;
    }

    @Override
    public String toString() {
        return name;
    }
}
