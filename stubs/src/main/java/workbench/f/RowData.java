// Stand-in for SQL Workbench/J's RowData (storage): the values of one row of a data store, with its original
// values once changed.
package workbench.f;

public class RowData {

    final Object[] values;
    Object[] original;
    boolean isNew;
    private Object user;

    RowData(Object[] values, boolean isNew) {
        this.values = values;
        this.isNew = isNew;
    }

    /** The current values. */
    public Object[] a() {
        return values;
    }

    /** The object attached to the row. */
    public Object d() {
        return user;
    }

    /** Attaches an object to the row. */
    public void a(Object userObject) {
        user = userObject;
    }

    void set(int column, Object value) {
        if (!isNew && original == null) {
            original = values.clone();
        }
        values[column] = value;
    }

    boolean isModified() {
        return original != null && !java.util.Arrays.equals(original, values);
    }

    Object[] keyValues() {
        return original == null ? values : original;
    }
}
