// Stand-in for SQL Workbench/J's PkMapping (obfuscated as workbench.f.u): key columns chosen by the user for
// tables without a primary key, used when the key of a result is read.
package workbench.f;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import workbench.db.ColumnIdentifier;
import workbench.db.TableIdentifier;

public final class u {

    private static final u INSTANCE = new u();

    private final Map<String, ColumnIdentifier[]> mapping = new ConcurrentHashMap<>();

    public static u a() {
        return INSTANCE;
    }

    public void a(TableIdentifier table, ColumnIdentifier[] columns) {
        mapping.put(table.toString().toLowerCase(Locale.ROOT), columns.clone());
    }

    ColumnIdentifier[] get(TableIdentifier table) {
        return mapping.get(table.toString().toLowerCase(Locale.ROOT));
    }
}
