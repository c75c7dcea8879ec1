// Stand-in for SQL Workbench/J's ColumnIdentifier as the 002 part names it (workbench.db.g).
package workbench.db;

public class g extends ColumnIdentifier {

    public g(String name, int type, String dbmsType, String className, boolean nullable, int size, int digits,
            String comment) {
        super(name, type, dbmsType, className, nullable, size, digits, comment);
    }

    /** decimal digits */
    public int j() {
        return s();
    }
}
