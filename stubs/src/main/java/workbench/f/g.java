// Stand-in for SQL Workbench/J's data converter (obfuscated as workbench.f.g): tells which column values the data
// store keeps converted to text or cannot make from edited text, so they cannot be written back.
package workbench.f;

import java.sql.Types;
import java.util.Set;

public class g {

    static final Set<Integer> CONVERTED = Set.of(Types.ARRAY, Types.STRUCT, Types.SQLXML, Types.OTHER,
            Types.JAVA_OBJECT, Types.REF, Types.DATALINK, Types.ROWID, Types.DISTINCT);

    g() {
    }

    /** true if values of this column type and class cannot be edited and stored back */
    public boolean b(int type, String className) {
        return CONVERTED.contains(type) || !i.TEXT_CONVERTIBLE.contains(className);
    }
}
